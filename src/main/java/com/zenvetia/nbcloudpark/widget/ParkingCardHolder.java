/*
 * Builds and fills one vehicle card for a banner: createView inflates the card layout and caches
 * its child views in fields, and bindData then fills those fields from a VehicleInfo, so
 * createView must run before bindData. bindData picks between two layouts by parkstate and, for
 * parkstate "1", compares the stored fee total with the paid and preferential amounts to choose
 * the pay button's text, visibility and enabled state. A Handler-driven countdownTask, sharing
 * secondsLeft with bindData, ticks down a grace period once a second. The pay button recomputes
 * the fee with ParkingFeeCalculator and opens PayParkingActivity, and the autopay switch flips the
 * VehicleInfo flag and reports it to an optional SwitchListener.
 */
package com.zenvetia.nbcloudpark.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.activity.ParkingRecordActivity;
import com.zenvetia.nbcloudpark.activity.PayParkingActivity;
import com.zenvetia.nbcloudpark.model.VehicleInfo;
import com.zenvetia.nbcloudpark.utils.ClickUtils;
import com.zenvetia.nbcloudpark.utils.DateUtils;
import com.zenvetia.nbcloudpark.utils.MoneyFormat;
import com.zenvetia.nbcloudpark.utils.ParkingFeeCalculator;
import com.zenvetia.nbcloudpark.widget.MyConvenientBanner.holder.Holder;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.ParseException;
import java.util.Date;

/**
 * The view fields are assigned once in createView and overwritten by each bindData call on this
 * holder, so any view a branch does not touch keeps what an earlier bind left in it.
 */
public class ParkingCardHolder implements Holder<VehicleInfo> {
    private ImageView switchImage; //自动支付开关
    private TextView jfTimeText,vehicleInfoText, ffTipText, paymentTotalText, hasPayText, preferentialText,
            repayText, headText, endText, switchText,hphmText, qfText, startTimeText, startDateText, parkNameText, businessTypeText, parkTimeText,
            parkText;

    private LinearLayout carViewLayout, switchLayout, carQfLayout;

    private AutoLinearLayout paymentTotalLayout, hasPayLayout, preferentialLayout, qfLayout, topQfLayout;

    private RelativeLayout itemLayout;

    private FrameLayout headLayout;

    private Button goPayButton;

    private View rootView,dotLineView, lineView;

    private ImageView leftLineImage;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the holder, so
     * countdownTask runs and touches the views on that thread.
     */
    Handler handler = new Handler();

    private SwitchListener switchListener;

    /**
     * Null until the grace branch of bindData sets it; countdownTask unboxes it, and it is only
     * posted after that assignment.
     */
    private Long secondsLeft;

    @Override
    public View createView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.home_card_view_item_out, null, false);
        vehicleInfoText = (TextView) rootView.findViewById(R.id.tv_vehicle_info);
        itemLayout = (RelativeLayout) rootView.findViewById(R.id.rl_item);
        headLayout = (FrameLayout) rootView.findViewById(R.id.fl_head);
        headText = (TextView) rootView.findViewById(R.id.tv_vehicle_head);
        endText = (TextView) rootView.findViewById(R.id.tv_vehicle_end);
        switchLayout = (LinearLayout) rootView.findViewById(R.id.ll_switch);
        switchText = (TextView) rootView.findViewById(R.id.tv_switch);
        switchImage = (ImageView) rootView.findViewById(R.id.iv_switch);
        hphmText = (TextView) rootView.findViewById(R.id.tv_hphm);
        jfTimeText = (TextView) rootView.findViewById(R.id.tv_info_jftime);
        ffTipText = (TextView) rootView.findViewById(R.id.tv_info_fftip);
        qfText = (TextView) rootView.findViewById(R.id.tv_info_qf);

        businessTypeText = (TextView) rootView.findViewById(R.id.tv_park_businesstype);
        lineView = rootView.findViewById(R.id.line);
        leftLineImage = (ImageView) rootView.findViewById(R.id.left_line);

        startTimeText = (TextView) rootView.findViewById(R.id.tv_info_starttime);
        startDateText = (TextView) rootView.findViewById(R.id.tv_info_startdate);



        parkTimeText = (TextView) rootView.findViewById(R.id.tv_parktime);
        parkNameText = (TextView) rootView.findViewById(R.id.tv_info_parkname);
        parkText = (TextView) rootView.findViewById(R.id.tv_info_park);
        dotLineView = rootView.findViewById(R.id.dotline);
        paymentTotalLayout = (AutoLinearLayout)rootView.findViewById(R.id.ll_info_paymenttotal);
        topQfLayout = (AutoLinearLayout)rootView.findViewById(R.id.ll_top_qf);
        paymentTotalText = (TextView) rootView.findViewById(R.id.tv_info_paymenttotal);
        hasPayLayout = (AutoLinearLayout)rootView.findViewById(R.id.ll_info_haspay);
        hasPayText = (TextView) rootView.findViewById(R.id.tv_info_haspay);
        preferentialLayout = (AutoLinearLayout)rootView.findViewById(R.id.ll_info_paypreferential);
        preferentialText = (TextView) rootView.findViewById(R.id.tv_info_paypreferential);
        qfLayout = (AutoLinearLayout)rootView.findViewById(R.id.ll_info_qf);
        repayText = (TextView) rootView.findViewById(R.id.tv_info_repay);
        goPayButton = (Button) rootView.findViewById(R.id.bt_gopay);
        carQfLayout = (LinearLayout)rootView.findViewById(R.id.ll_carqf);
        carViewLayout = (LinearLayout) rootView.findViewById(R.id.ll_carview);
        // Every field bindData reads is set above, so calling bindData on a holder whose
        // createView has not run fails on the first view access.
        return rootView;
    }

    @Override
    public void bindData(final Context context, int position, final VehicleInfo info) {
        // A countdown of an earlier bind stops here; only the grace branch below starts it again.
        handler.removeCallbacks(countdownTask);
        hphmText.setText(info.getHphm());
        // businesstype must be non-null because equals is called on it; a value other than "1" or
        // "2" leaves parkText with its earlier text.
        if(info.getBusinesstype().equals("1")){
            parkText.setText("停车点");
        } else if(info.getBusinesstype().equals("2")){
            parkText.setText("停车场");
        }
        parkNameText.setText(info.getParkname());

        // A parkstate other than "0" or "1" changes neither layout nor any listener, so the card
        // keeps the state of its previous bind.
        if(info.getParkstate().equals("0")){
            carQfLayout.setVisibility(View.VISIBLE);
            carViewLayout.setVisibility(View.GONE);
            // The plate is split after its second character, e.g. "XY1234" gives "XY" and "1234";
            // a plate shorter than two characters throws StringIndexOutOfBoundsException.
            headText.setText(info.getHphm().substring(0, 2));
            endText.setText(info.getHphm().substring(2, info.getHphm().length()));

            //初始化自动支付开关状态
            if(info.getIsautopay().equals("1")){
                switchImage.setBackgroundResource(R.drawable.swith_on);
            } else{
                switchImage.setBackgroundResource(R.drawable.swith_off);
            }
            // The toggle mutates the bound VehicleInfo itself, so the new flag survives if the
            // same object is bound again; the listener gets the already-flipped info and image.
            switchImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(info.getIsautopay().equals("1")){
                        switchImage.setBackgroundResource(R.drawable.swith_off);
                        info.setIsautopay("0");
                    } else{
                        switchImage.setBackgroundResource(R.drawable.swith_on);
                        info.setIsautopay("1");
                    }
                    if (switchListener != null) {
                        switchListener.onSwitchChanged(info, switchImage);
                    }
                }
            });

            // The listener is cleared in the else branch so a reused card does not keep the click
            // action of an earlier bind.
            if(info.getRepaycount() > 0){
                vehicleInfoText.setVisibility(View.VISIBLE);
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, ParkingRecordActivity.class);
                        intent.putExtra("type",0);
                        context.startActivity(intent);
                    }
                });
            } else{
                vehicleInfoText.setVisibility(View.GONE);
                rootView.setOnClickListener(null);
            }
        } else if(info.getParkstate().equals("1")){
            carQfLayout.setVisibility(View.GONE);
            carViewLayout.setVisibility(View.VISIBLE);
            if(info.getRepaycount() > 0){
                qfText.setVisibility(View.VISIBLE);
                topQfLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, ParkingRecordActivity.class);
                        intent.putExtra("type",0);
                        context.startActivity(intent);
                    }
                });
            } else{
                qfText.setVisibility(View.GONE);
                rootView.setOnClickListener(null);
                topQfLayout.setOnClickListener(null);
            }
            // An empty or null parktimestr leaves both start texts with their previous values.
            if(info.getParktimestr() != null && !info.getParktimestr().isEmpty()){
                startDateText.setText(DateUtils.convertDate(info.getParktimestr(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"));
                startTimeText.setText(DateUtils.formatTimeOfDay(info.getParktimestr()));
            }
            // A zero holding time shows a fixed text instead of going through formatDuration.
            if (info.getHodingtime() != 0) {
                String time = DateUtils.formatDuration(info.getHodingtime());
                parkTimeText.setText(time);
            } else {
                parkTimeText.setText("0分");
            }


            if(info.getPaymenttotal() > 0){
                int payment = info.getPayment();
                int duration = 3;  //停车场15分钟，其余3分钟
                // The condition reduces to businesstype being "2", which gets a 15-minute window;
                // every other value keeps 3 minutes.
                if (!info.getBusinesstype().equals("1") && info.getBusinesstype().equals("2")) {
                    duration = 15;
                }


                // Raising hodingsecond to freesecond keeps the elapsed difference below from going
                // negative, and it writes the raised value back into info.
                if(info.getFreesecond() > info.getHodingsecond()){
                    info.setHodingsecond(info.getFreesecond());
                }
                //计费免费时长对应秒
                int graceSecondsLeft = duration * 60 - (info.getHodingsecond() - info.getFreesecond());

                paymentTotalText.setText(MoneyFormat.format(info.getPaymenttotal()));

                String hasPay = MoneyFormat.format(payment);

                // A zero or negative payment shows a grey dash instead of an amount.
                if(payment > 0){
                    hasPayText.setText(hasPay);
                    hasPayText.setTextColor(Color.parseColor("#000000"));
                } else{
                    hasPayText.setText("——");
                    hasPayText.setTextColor(Color.parseColor("#A8A7A7"));
                }

                String preferential = MoneyFormat.format(info.getPaypreferential());
                // Only an exact zero preferential shows the dash; any other value, negative
                // included, is formatted.
                if(info.getPaypreferential() == 0){
                    preferentialText.setText("——");
                    preferentialText.setTextColor(Color.parseColor("#A8A7A7"));
                } else{
                    preferentialText.setText(preferential);
                    preferentialText.setTextColor(Color.parseColor("#000000"));
                }

                // Three cases compare the total with payment plus preferential, e.g. total 1000
                // against 600 + 400 is the equal case, where nothing is left to pay.
                if (info.getPaymenttotal() == info.getPaypreferential() + payment) {
                    //缴费金额等于优惠金额和已缴费金额之和
                    repayText.setText("——");
                    repayText.setTextColor(Color.parseColor("#A8A7A7"));

                    // Any parkbusinesstype other than "11" goes to showBusinessType, which
                    // overwrites the four amount texts set above with dashes, so those amounts
                    // only stay visible for "11".
                    if (info.getParkbusinesstype().equals("11")) {
                        //临时停车
                        if(info.getBusinesstype().equals("1")){
                            showPayAfterLeave();
                        }else if(info.getBusinesstype().equals("2")){

                            // The button is hidden here so that jfTimeText can show the countdown
                            // in its place.
                            goPayButton.setVisibility(View.GONE);
                            goPayButton.setEnabled(false);
                            ffTipText.setVisibility(View.GONE);
                            jfTimeText.setVisibility(View.VISIBLE);

                            // A remaining grace of zero or more starts the countdown from
                            // graceSecondsLeft. A negative value means the grace is over, so the
                            // disabled pay button shows and any pending countdown is removed.
                            if(graceSecondsLeft >= 0){
                                //免费计时计费
                                secondsLeft = Long.valueOf(graceSecondsLeft);
                                // The first tick runs after one second, so graceSecondsLeft itself
                                // is never displayed.
                                handler.postDelayed(countdownTask, 1000);
                            } else{
                                goPayButton.setVisibility(View.VISIBLE);
                                goPayButton.setText("立即支付");
                                goPayButton.setEnabled(false);
                                handler.removeCallbacks(countdownTask);
                                jfTimeText.setVisibility(View.GONE);
                                ffTipText.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        showBusinessType(info);
                    }

                } else if (info.getPaymenttotal() > info.getPaypreferential() + payment) {
                    //实际缴费总金额大于金额之和
                    String repay = MoneyFormat.format(info.getPaymenttotal() - (payment + info.getPaypreferential()));
                    // Example: total 1000, payment 300 and preferential 200 show a remainder of
                    // 500.
                    repayText.setText(repay);
                    //临时停车
                    if ( info.getParkbusinesstype().equals("11")) {
                        if(info.getBusinesstype().equals("1")){
                            showPayAfterLeave();
                        }else if(info.getBusinesstype().equals("2")){
                            goPayButton.setVisibility(View.VISIBLE);
                            goPayButton.setText("立即支付");
                            // This is the only place in bindData that enables the pay button, so
                            // clicks reach its listener mainly for cards with money owed,
                            // parkbusinesstype "11" and businesstype "2".
                            goPayButton.setEnabled(true);
                            ffTipText.setVisibility(View.GONE);
                            jfTimeText.setVisibility(View.GONE);
                        }

                    } else {
                        showBusinessType(info);
                    }

                } else {
                    //缴费金额小于优惠金额和已缴费金额之和
                    if ( info.getParkbusinesstype().equals("11")) {
                        //临时停车
                        if(info.getBusinesstype().equals("1")){
                            showPayAfterLeave();
                        }else if(info.getBusinesstype().equals("2")){
                            // When paid plus preferential exceeds the total, the button is shown
                            // but stays disabled.
                            goPayButton.setVisibility(View.VISIBLE);
                            goPayButton.setText("立即支付");
                            goPayButton.setEnabled(false);
                            ffTipText.setVisibility(View.GONE);
                            jfTimeText.setVisibility(View.GONE);
                        }
                    } else {
                        showBusinessType(info);
                    }
                }
            } else{
                //显示——
                paymentTotalText.setText("——");
                paymentTotalText.setTextColor(Color.parseColor("#A8A7A7"));

                hasPayText.setText("——");
                hasPayText.setTextColor(Color.parseColor("#A8A7A7"));

                preferentialText.setText("——");
                preferentialText.setTextColor(Color.parseColor("#A8A7A7"));

                repayText.setText("——");
                repayText.setTextColor(Color.parseColor("#A8A7A7"));

                // With no positive total, parkbusinesstype "11" still picks the button state by
                // businesstype, while other values go through showBusinessType, which repeats the
                // dash fill and labels the button.
                if (info.getParkbusinesstype().equals("11")) {
                    //临时停车
                    if(info.getBusinesstype().equals("1")){
                        showPayAfterLeave();
                    }else if(info.getBusinesstype().equals("2")){
                        goPayButton.setEnabled(false);
                        goPayButton.setText("立即支付");
                        ffTipText.setVisibility(View.GONE);
                        jfTimeText.setVisibility(View.GONE);
                    }

                } else {
                    showBusinessType(info);
                }

            }

            // The listener is set on every parkstate "1" bind, but a disabled button delivers no
            // clicks, so it only acts in the enabled case above.
            goPayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The body runs only when ClickUtils.isFastClick returns false for this button
                    // id and 500L.
                    if(!ClickUtils.isFastClick(R.id.bt_gopay, 500L)){

                        boolean isChangeMoney = false;//金额是否刷新
                        String time = DateUtils.currentTime("yyyy-MM-dd HH:mm:ss");
                        Date start = DateUtils.parseDate(info.getParktimestr(),"yyyy-MM-dd HH:mm:ss");
                        // parktimestr is parsed with the same pattern used for the start texts,
                        // while getCurrentTime must return the compact "yyyyMMddHHmmss" form for
                        // end to parse.
                        Date end = DateUtils.parseDate(DateUtils.getCurrentTime(),"yyyyMMddHHmmss");
                        try {
                            // sumMoney is the recomputed total minus what is paid and
                            // preferential, e.g. 1200 - (300 + 200) = 700; a total differing from
                            // the stored one is written into info and flagged through
                            // ischangeMoney.
                            int recalculatedTotal = ParkingFeeCalculator.calculateFeeWithGrace(info.getRatetype(), start, end, info.getHphm(), info.isIs_charging());
                            int sumMoney = recalculatedTotal - (info.getPayment() + info.getPaypreferential());
                            if(info.getPaymenttotal() != recalculatedTotal){
                                info.setPaymenttotal(recalculatedTotal);
                                isChangeMoney = true;
                            }
                            Intent intent  = new Intent();
                            intent.setClass(context, PayParkingActivity.class);
                            intent.putExtra("from",1);
                            intent.putExtra("paytime",time);
                            intent.putExtra("sumMoney",sumMoney);
                            intent.putExtra("ischangeMoney",isChangeMoney);
                            intent.putExtra("vehicleInfo",info);
                            // A ParseException from the calculator ends the click with no screen
                            // opened and nothing shown.
                            context.startActivity(intent);
                        } catch (ParseException e) {
                        }
                    }

                }
            });
        }
    }

    /**
     * Used for businesstype "1" cards with parkbusinesstype "11": the button shows but cannot be
     * pressed, and the countdown and tip texts are hidden.
     */
    private void showPayAfterLeave(){
        goPayButton.setVisibility(View.VISIBLE);
        goPayButton.setEnabled(false);
        goPayButton.setText("驶离后缴费");
        jfTimeText.setVisibility(View.GONE);
        ffTipText.setVisibility(View.GONE);
    }
    /**
     * Blanks all four amount texts and labels a disabled button by parkbusinesstype; "12", "13"
     * and "14" have their own labels and any other value falls back to the "12" label.
     */
    private void showBusinessType(VehicleInfo info){
        paymentTotalText.setText("——");
        paymentTotalText.setTextColor(Color.parseColor("#A8A7A7"));

        hasPayText.setText("——");
        hasPayText.setTextColor(Color.parseColor("#A8A7A7"));

        preferentialText.setText("——");
        preferentialText.setTextColor(Color.parseColor("#A8A7A7"));

        repayText.setText("——");
        repayText.setTextColor(Color.parseColor("#A8A7A7"));

        String businessTypeStr = "";
        String businessType = info.getParkbusinesstype();

            // A switch on a null String throws NullPointerException, so parkbusinesstype must be
            // non-null here.
            switch (businessType) {
                case "12":
                    businessTypeStr = "包月车辆";
                    break;
                case "13":
                    businessTypeStr = "企业车辆";
                    break;
                case "14":
                    businessTypeStr = "产权车辆";
                    break;
                default:
                    businessTypeStr = "包月车辆";
                    break;
            }

        goPayButton.setVisibility(View.VISIBLE);
        goPayButton.setText(businessTypeStr);
        goPayButton.setEnabled(false);
        jfTimeText.setVisibility(View.GONE);
        ffTipText.setVisibility(View.GONE);
    }

    /**
     * May be null; the switch click checks the field at click time, so the listener can be set
     * before or after bindData.
     */
    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * Called after the VehicleInfo's isautopay and the switch image have already been flipped.
     */
    public interface SwitchListener {
        void onSwitchChanged(VehicleInfo vehicleInfo, ImageView switchImage);
    }

    /**
     * Counts secondsLeft down once a second on the handler's thread and reposts itself while it is
     * above zero. It decrements before displaying, so the first text shown is graceSecondsLeft - 1
     * after one second.
     * At zero it hides the countdown and shows the pay button, still disabled.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            String time = DateUtils.formatDuration(secondsLeft);
            jfTimeText.setText(time + " 后将继续计费");
            jfTimeText.invalidate();
            // Setting a listener, even an empty one, makes jfTimeText clickable, so taps on it are
            // consumed each tick.
            jfTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Starting from 0 the first tick shows the duration for -1 and then stops, since only
            // values above zero repost the task.
            if(secondsLeft > 0){
                handler.postDelayed(this, 1000);
            } else{
                //倒计时结束时状态改变
                goPayButton.setVisibility(View.VISIBLE);
                goPayButton.setEnabled(false);
                ffTipText.setVisibility(View.GONE);
                jfTimeText.setVisibility(View.GONE);
            }
        }
    };
}
