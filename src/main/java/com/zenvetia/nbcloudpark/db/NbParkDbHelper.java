/*
 * Stores the app's messages, vehicle records and parking spots in one local SQLite file, using SQL
 * text built with String.format and run through SQLiteUtils. Each public method builds its
 * statements first, then synchronizes on NbParkDbHelper.class, creates a fresh NbParkOpenHelper
 * and makes one SQLiteUtils call, which opens and closes the database itself. Tables and indexes
 * are created by init with "if not exists", not in onCreate, so init has to run on a fresh
 * database before the other calls can succeed. Writes use replace into with positional values, and
 * reads map row values by position, so each table's column order, its insert builder and its
 * mapper must stay aligned.
 */
package com.zenvetia.nbcloudpark.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvetia.nbcloudpark.app2.AppConstants;
import com.zenvetia.nbcloudpark.model.MessageInfoItem;
import com.zenvetia.nbcloudpark.model.ParkPotInfo;
import com.zenvetia.nbcloudpark.model.ParkpotFreeCount;
import com.zenvetia.nbcloudpark.model.VehicleInfo;
import com.zenvetia.nbcloudpark.utils.DateUtils;
import com.zenvetia.nbcloudpark.utils.Logger;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Dao
 *
 */
public class NbParkDbHelper {

    /** 数据库文件路径 */
    private static final String DB_FILE_PATH = AppConstants.DB_PATH + File.separator + "nbcloudpark.db";

    /**
     * 初始化数据库
     *
     * @return true-成功, false-失败
     */
    public static boolean init(Context context) {
        // Because && short-circuits, init stops at the first failing step. For example, if
        // createMessageIndex returns false, the vehicle and parkpot tables are not attempted and
        // init returns false.
        Logger.debug("NbParkDbHelper", "init() invoked!!");
        // One helper serves all five create calls. Each SQLiteUtils call closes it in its finally
        // block, and the next getWritableDatabase reopens the same file.
        NbParkOpenHelper openHelper = new NbParkOpenHelper(context);
        // 创建表
        return (MessageDao.createMessageTable(openHelper)
                && MessageDao.createMessageIndex(openHelper))
                && (VehicleDao.createVehicleTable(openHelper)
                && VehicleDao.createVehicleIndex(openHelper))
                && ParkPotDao.createParkPotTable(openHelper);
    }

    /**
     * 转义SQL字符串常量中的单引号
     *
     * @param value
     *            待转义的值
     * @return 转义后的字符串, 值为null时返回null
     */
    private static String escapeSql(Object value) {
        // Doubles each single quote so the value can sit inside a '%s' literal, for example O'Neil
        // becomes O''Neil. A null value returns null, which String.format then writes as the text
        // null inside the quotes.
        return value == null ? null : value.toString().replace("'", "''");
    }

    //---- 数据库管理器 ----

    /**
     * 数据库管理器
     */
    private static class NbParkOpenHelper extends SQLiteOpenHelper {

        /**
         * 构造函数
         *
         * @param context
         *            应用程序上下文环境
         */
        public NbParkOpenHelper(Context context) {
            // The schema version is fixed at 1, so onUpgrade is not reached while it stays 1. The
            // null factory means default cursors are used.
            super(context, DB_FILE_PATH, null, 1);
        }

        /**
         * 当数据库第一次被创建时，被调用。
         *
         * @param db
         *            SQLite实例
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Creates no tables. The schema comes from init's create ... if not exists statements,
            // so opening the file alone leaves it empty.
            Logger.debug("NbParkDbHelper", "OpenHelper onCreate() invoked!!");
        }

        /**
         * 版本升级时调用
         *
         * @param db
         *            SQLite实例
         * @param oldVersion
         *            老版本
         * @param newVersion
         *            新版本
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only logs. Raising the version passed to super would run this method and leave the
            // schema unchanged.
            Logger.debug("NbParkDbHelper", "OpenHelper onUpgrade() invoked!!");
            Logger.debug("NbParkDbHelper", "oldVersion:" + oldVersion + " newVersion:" + newVersion);
        }
    }

    //---- 路内停车产品:消息表 ----
    /**
     * 路内停车产品:消息表
     */
    public static class MessageDao {

        /**
         * 将记录转换为MessageInfoItem对象
         * @param record
         * @return
         */
        private static MessageInfoItem mapToMessageInfoItem(LinkedHashMap<String, Object> record) {
            // Reads values by position. This relies on select * returning t_message columns in
            // declaration order: MsgId, SessionId, MsgType, MsgContent (into setText),
            // PhoneNumber, MsgUrl, MsgImage, IsRead, MsgTime. A column added or reordered in
            // createMessageTable must be mirrored here and in messageInsertSql. A short row, a
            // wrong boxed type or a null record yields null.
            MessageInfoItem item = null;
            try {
                Object[] values = record.values().toArray();
                int index = 0;
                item = new MessageInfoItem();
                item.setMsgId((String) values[index++]);
                // readRow boxes SQLite integer columns as Integer through getInt, which is why
                // this cast and the IsRead cast match.
                item.setSessionId((Integer) values[index++]);
                item.setMsgtype((String) values[index++]);
                item.setText((String) values[index++]);
                item.setPhoneNumber((String) values[index++]);
                item.setMsgUrl((String) values[index++]);
                item.setMsgImage((String) values[index++]);
                item.setIsRead((Integer) values[index++]);
                // The stored MsgTime is the time of insertion from messageInsertSql, not any time
                // the item carried when it was added.
                item.setMsgTime((String) values[index++]);
            } catch (Exception ex) {
                item = null;
            }
            return item;
        }
        /**
         * 获取该用户的未读消息数量
         * @param context
         *            应用程序上下文环境
         * @param sessionId
         *               sessionId
         *@param phoneNumber
         *             phoneNumber
         * @return 未读消息数量, 失败时为0
         */
        public static Integer getMessageCount(Context context,int sessionId,String phoneNumber) {
            // Counts only rows with IsRead=0 for this session and phone number. A return of 0
            // means either there are no unread messages or the query failed, and the caller cannot
            // tell these apart.
            Logger.debug("NbParkDbHelper", "getMessageCount() invoked!!");

            // 封装sql语句
            String sqlText = String.format(
                    "select count(*) as count from %s t where t.SessionId=%d and t.PhoneNumber='%s'" + "and t.IsRead=0",
                    "t_message", sessionId, escapeSql(phoneNumber));

            // 读数据库
            synchronized (NbParkDbHelper.class) {
                // Every DAO method locks the same class monitor, so database work from all three
                // DAOs runs one call at a time. notifyAll is legal here only because the monitor
                // is held.
                NbParkOpenHelper dbHelper = new NbParkOpenHelper(context);
                Integer result = SQLiteUtils.queryScalarInteger(dbHelper, sqlText);
                NbParkDbHelper.class.notifyAll();
                return result!=null ? result:0;
            }
        }

        /**
         * 获取消息插入数据库语句
         *
         * @param messageInfoItem
         *            消息项
         * @return SQL语句
         */
        private static String messageInsertSql(MessageInfoItem messageInfoItem) {
            // Nine values fill the nine t_message columns in declaration order. Since MsgId is the
            // primary key, replace into overwrites an existing row with the same MsgId. MsgTime is
            // always set from DateUtils.getCurrentTime().
            return String.format("replace into %s values('%s',%d, '%s', '%s', '%s', '%s','%s',%d,'%s')",
                    "t_message", escapeSql(messageInfoItem.getMsgId()), messageInfoItem.getSessionId(),
                    escapeSql(messageInfoItem.getMsgtype()), escapeSql(messageInfoItem.getText()),
                    escapeSql(messageInfoItem.getPhoneNumber()), escapeSql(messageInfoItem.getMsgUrl()),
                    escapeSql(messageInfoItem.getMsgImage()), messageInfoItem.getIsRead(), DateUtils.getCurrentTime());
        }

        /**
         * 根据指定的查询语句，查询需要的消息列表
         *
         * @param dbHelper
         *            SQLite实例(注: ！！！请在Finally块中，关闭SQLite实例！！！)
         * @param sqlText
         *            查询语句
         * @return 消息列表
         */
        private static List<MessageInfoItem> queryMessageList(NbParkOpenHelper dbHelper, String sqlText) {
            // This is all or nothing. It returns null if the query fails or if any row fails to
            // map, and an empty list when no rows match.
            List<LinkedHashMap<String, Object>> records = SQLiteUtils.queryDataset(dbHelper, sqlText);
            List<MessageInfoItem> items = null;
            if (records != null) {
                items = new ArrayList<>();
                for (LinkedHashMap<String, Object> record : records) {
                    MessageInfoItem item = mapToMessageInfoItem(record);
                    if (item != null) {
                        items.add(item);
                    } else {
                        items = null;
                        break;
                    }
                }
            }
            return items;
        }

        /**
         * 将指定的消息项，插入到消息库中
         *
         * @param context
         *            应用程序上下文环境
         * @param item
         *            消息项
         * @return true 成功 false 失败
         */
        public static boolean addMessageInfo(Context context, MessageInfoItem item) {
            // execCommands reports false and commits nothing if the insert throws.
            Logger.debug("NbParkDbHelper", "addMessageInfo() invoked!!");
            // 封装sql语句
            List<String> sqls = new ArrayList<>();
            // A single statement, still sent through execCommands so that it runs inside a
            // transaction.
            sqls.add(messageInsertSql(item));

            // 写数据库
            synchronized (NbParkDbHelper.class) {
                NbParkOpenHelper dbHelper = new NbParkOpenHelper(context);
                boolean ret = SQLiteUtils.execCommands(dbHelper, sqls);
                NbParkDbHelper.class.notifyAll();
                return ret;
            }
        }

        /**
         * 更新阅读状态
         *
         * @param context
         *            应用程序上下文环境
         * @param item
         *            消息项
         * @param isRead
         *            阅读
         * @return true 成功 false 失败
         */
        public static boolean updateIsReadMessage(Context context, MessageInfoItem item,int isRead) {
            // Only the item's session id and phone number are used. Every message in that
            // conversation gets the new IsRead value, not just the one message.
            Logger.debug("NbParkDbHelper", "updateIsReadMessage() invoked!!");

            // 封装sql语句
            List<String> sqls = new ArrayList<>();
            // isRead is written as given. getMessageCount treats only 0 as unread.
            String upSql = String.format("update %s set IsRead=%d  " + "where SessionId=%d and PhoneNumber='%s'",
                    "t_message", isRead, item.getSessionId(), escapeSql(item.getPhoneNumber()));
            sqls.add(upSql);

            // 写数据库
            synchronized (NbParkDbHelper.class) {
                NbParkOpenHelper dbHelper = new NbParkOpenHelper(context);
               boolean ret =  SQLiteUtils.execCommands(dbHelper, sqls);
                NbParkDbHelper.class.notifyAll();
                return ret;
            }
        }

        /**
         * 获取发送者最新的消息列表
         *
         * @param context
         *            应用程序上下文环境
         * @param sessionId
         *            scesstionid
         * @param phoneNumber
         *            发送者
         * @return null-失败
         */
        public static List<MessageInfoItem> getMessageList(Context context, int sessionId, String phoneNumber) {
            // Returns newest first by a text comparison on MsgTime. It returns null on failure and
            // an empty list when the conversation has no messages.
            Logger.debug("NbParkDbHelper", "getMessageList() invoked!!");

            // 封装sql语句
            String sqlText = String.format(
                    "select * from %s t where t.SessionId=%d and t.PhoneNumber='%s' order by MsgTime desc ",
                   "t_message",sessionId,escapeSql(phoneNumber));

            // 读数据库
            synchronized (NbParkDbHelper.class) {
                NbParkOpenHelper dbHelper = new NbParkOpenHelper(context);
                List<MessageInfoItem> result = queryMessageList(dbHelper, sqlText);
                NbParkDbHelper.class.notifyAll();
                return result;
            }
        }

        /**
         * 创建消息表  t_message
         *
         * @param openHelper
         *            SQLite实例(注: ！！！请在Finally块中，关闭SQLite实例！！！)
         * @return true-成功, false-失败
         */
        private static boolean createMessageTable(SQLiteOpenHelper openHelper) {
            // The nine columns are declared in the order that messageInsertSql and
            // mapToMessageInfoItem rely on. MsgId is the primary key.
            Logger.debug("NbParkDbHelper", "createMessageTable() invoked!!");
            String sql = String.format("create table if not exists %s (MsgId text,SessionId integer, MsgType text, MsgContent text," +
                    "PhoneNumber text, MsgUrl text, MsgImage text,IsRead integer, MsgTime text," + "primary key(MsgId))", "t_message");
            return SQLiteUtils.executeNonQuery(openHelper, sql);
        }

        /**
         * 创建 索引 index_message
         *
         * @param openHelper
         *            SQLite实例(注: ！！！请在Finally块中，关闭SQLite实例！！！)
         * @return true-成功, false-失败
         */
        private static boolean createMessageIndex(SQLiteOpenHelper openHelper) {
            // Indexes MsgId, the primary key column. Because of "if not exists", repeated init
            // calls succeed without error.
            Logger.debug("NbParkDbHelper", "createMessageIndex() invoked!!");
            String sql = String.format("create unique index if not exists index_message on %s (MsgId)",
                    "t_message");
            return SQLiteUtils.executeNonQuery(openHelper, sql);
        }

    }


    //---- 路内停车产品:车主信息表 ----
    /**
     * 路内停车产品:车主信息表
     */
    public static class VehicleDao {
        
        /**
         * 获取车主信息
         *
         * @param context
         *            应用程序上下文环境
         * @param hphm
         *            号牌号码
         * @param hpzl
         *            号牌种类
         * @return 车主信息, null-失败
         */
        public static VehicleInfo getVehicleInfo(Context context, String hphm,String hpzl) {
            // The filter covers the full primary key (Hphm, Hpzl), so at most one row can match.
            Logger.debug("NbParkDbHelper", "getVehicleInfo invoked!!");
            
            // Both plate values pass through escapeSql before being placed inside the quotes.
            String sqlText = String.format("select * from %s where Hphm='%s' and Hpzl='%s'",
                    "t_vehicleinfo", escapeSql(hphm), escapeSql(hpzl));
            
            synchronized (NbParkDbHelper.class) {
                NbParkOpenHelper dbHelper = new NbParkOpenHelper(context);
                VehicleInfo result = queryVehicleInfo(dbHelper, sqlText);
                NbParkDbHelper.class.notifyAll();
                return result;
            }
        }
        
        /**
         * mapToVehicleInfo对象
         *
         * @param record
         * @return
         */
        private static VehicleInfo mapToVehicleInfo(LinkedHashMap<String, Object> record) {
            // Positional read in t_vehicleinfo declaration order: Hpzl, Hphm, AuthenticatedState,
            // IsAutopay, Uuid, ParkState, ParkPointId, ParkName, ParklotNum, ParkTimeStr,
            // Repaycount. When no row matches, queryRecord returns null. record.values() then
            // throws and the catch returns null, so a missing vehicle and a failed read look the
            // same.
            VehicleInfo vehicleInfo = null;
            try {
                // 读取Item对象
                Object[] values = record.values().toArray();
                int index = 0;
                vehicleInfo = new VehicleInfo();
                vehicleInfo.setHpzl((String) values[index++]);
                vehicleInfo.setHphm((String) values[index++]);
                vehicleInfo.setAuthenticatedstate((String) values[index++]);
                vehicleInfo.setIsautopay((String) values[index++]);
                vehicleInfo.setUuid((String) values[index++]);
                vehicleInfo.setParkstate((String) values[index++]);
                vehicleInfo.setParkpointid((String) values[index++]);
                vehicleInfo.setParkname((String) values[index++]);
                vehicleInfo.setParklotnum((String) values[index++]);
                vehicleInfo.setParktimestr((String) values[index++]);
                // Repaycount is the only integer column in t_vehicleinfo. Any SQL NULL in the row
                // makes readRow reject the whole row before this point is reached.
                vehicleInfo.setRepaycount((Integer) values[index++]);
            } catch (Exception ex) {
                vehicleInfo = null;
            }
            return vehicleInfo;
        }

        /**
         * 获取车主信息表数量
         *
         * @param context
         *            应用程序上下文环境
         * @return 记录数量, 失败时为0
         */
        public static Integer getVehicleInfoCount(Context context) {
            // Counts all vehicle rows. It returns 0 both for an empty table and for a failed
            // query.
            Logger.debug("NbParkDbHelper", "getVehicleInfoCount() invoked!!");
            
            // 封装sql语句
            String sqlText = String.format(
                    "select count(*) as count from %s ",
                    "t_vehicleinfo");
            
            // 读数据库
            synchronized (NbParkDbHelper.class) {
                NbParkOpenHelper dbHelper = new NbParkOpenHelper(context);
                Integer result = SQLiteUtils.queryScalarInteger(dbHelper, sqlText);
                NbParkDbHelper.class.notifyAll();
                return result != null ? result : 0;
            }
        }

        /**
         * 根据给定的车主信息，封装SQL语句，该语句用于将数据插入数据库
         *
         * @param vehicleInfo
         *            车主信息
         * @return SQL语句
         */
        private static String vehicleInsertSql(VehicleInfo vehicleInfo) {
            // Eleven values fill the eleven columns in declaration order, with Repaycount unquoted
            // through %d. A row with the same (Hphm, Hpzl) key is replaced.
            return String.format("replace into %s values('%s', '%s', '%s', '%s', '%s', '%s','%s','%s', '%s', '%s',  %d)",
                    "t_vehicleinfo", escapeSql(vehicleInfo.getHpzl()), escapeSql(vehicleInfo.getHphm()),
                    escapeSql(vehicleInfo.getAuthenticatedstate()),escapeSql(vehicleInfo.getIsautopay()), escapeSql(vehicleInfo.getUuid()),escapeSql(vehicleInfo.getParkstate()),
                    escapeSql(vehicleInfo.getParkpointid()),escapeSql(vehicleInfo.getParkname()),escapeSql(vehicleInfo.getParklotnum()),escapeSql(vehicleInfo.getParktimestr()),vehicleInfo.getRepaycount());
        }

        /**
         * 根据指定的查询语句，查询需要的车主信息列表
         *
         * @param dbHelper
         *            SQLite实例(注: ！！！请在Finally块中，关闭SQLite实例！！！)
         * @param sqlText
         *            查询语句
         * @return 车主信息列表
         */
        private static ArrayList<VehicleInfo> queryVehicleList(NbParkOpenHelper dbHelper, String sqlText) {
            // A single unmappable row discards the whole result and returns null. An empty table
            // gives an empty list.
            List<LinkedHashMap<String, Object>> records = SQLiteUtils.queryDataset(dbHelper, sqlText);
            ArrayList<VehicleInfo> vehicles = null;
            if (records != null) {
                vehicles = new ArrayList<>();
                for (LinkedHashMap<String, Object> record : records) {
                    VehicleInfo vehicle = mapToVehicleInfo(record);
                    if (vehicle != null) {
                        vehicles.add(vehicle);
                    } else {
                        vehicles = null;
                        break;
                    }
                }
            }
            return vehicles;
        }

        /**
         * 将指定的车主信息集，插入到车主表库中
         *
         * @param context
         *            应用程序上下文环境
         * @param vehicleInfoList
         *            车主表集合
         * @return true 成功 false 失败
         */
        public static boolean addVehicleInfoList(Context context, List<VehicleInfo> vehicleInfoList) {
            // All inserts run in one transaction, so if any one fails, none are kept. An empty
            // list commits nothing and returns true. A null list throws in the loop before the
            // lock is taken.
            Logger.debug("NbParkDbHelper", "addVehicleInfoList() invoked!!");

            // 封装sql语句
            List<String> sqls = new ArrayList<String>();
            for (VehicleInfo vehicleInfo : vehicleInfoList) {
                sqls.add(vehicleInsertSql(vehicleInfo));
            }

            // 写数据库
            synchronized (NbParkDbHelper.class) {
                NbParkOpenHelper dbHelper = new NbParkOpenHelper(context);
                boolean ret = SQLiteUtils.execCommands(dbHelper, sqls);
                NbParkDbHelper.class.notifyAll();
                return ret;
            }
        }

        /**
         * 根据指定的查询语句，查询需要的车主信息表记录
         *
         * @param dbHelper
         *            SQLite实例(注: ！！！请在Finally块中，关闭SQLite实例！！！)
         * @param sqlText
         *            查询语句
         * @return 车主信息
         */
        private static VehicleInfo queryVehicleInfo(NbParkOpenHelper dbHelper, String sqlText) {
            // queryRecord reads only the first row, and returns null when no row exists.
            LinkedHashMap<String, Object> record = SQLiteUtils.queryRecord(dbHelper, sqlText);
            return mapToVehicleInfo(record);
        }

        /**
         * 获取用户的车辆列表
         *
         * @param context
         *            应用程序上下文环境
         * @return null-失败
         */
        public static ArrayList<VehicleInfo> getVehicleInfoList(Context context) {
            // There is no order by clause, so the row order is whatever SQLite returns. It returns
            // null if any row fails to map.
            Logger.debug("NbParkDbHelper", "getVehicleInfoList invoked!!");

            // 封装sql语句
            String sqlText = String.format("select * from %s ","t_vehicleinfo");

            // 读数据库
            synchronized (NbParkDbHelper.class) {
                NbParkOpenHelper dbHelper = new NbParkOpenHelper(context);
                ArrayList<VehicleInfo> result = queryVehicleList(dbHelper, sqlText);
                NbParkDbHelper.class.notifyAll();
                return result;
            }
        }

        /**
         * 创建车主信息表 t_vehicleinfo
         *
         * @param openHelper
         *            SQLite实例(注: ！！！请在Finally块中，关闭SQLite实例！！！)
         * @return true-成功, false-失败
         */
        private static boolean createVehicleTable(SQLiteOpenHelper openHelper) {
            Logger.debug("NbParkDbHelper", "createVehicleTable() invoked!!");
            // The primary key is (Hphm, Hpzl), while the column order begins with Hpzl.
            // vehicleInsertSql and mapToVehicleInfo follow this same order.
            String sql = String.format(
                    "create table if not exists %s (" + "Hpzl text, Hphm text, " +
                            "AuthenticatedState text, IsAutopay text, Uuid text, ParkState text, " +
                            " ParkPointId text,ParkName text,ParklotNum text, ParkTimeStr text,Repaycount integer, " + "primary key(Hphm,Hpzl))",
                    "t_vehicleinfo");
            return SQLiteUtils.executeNonQuery(openHelper, sql);
        }

        /**
         * 车主信息表 索引 index_vehicleinfo
         *
         * @param openHelper
         *            SQLite实例(注: ！！！请在Finally块中，关闭SQLite实例！！！)
         * @return true-成功, false-失败
         */
        private static boolean createVehicleIndex(SQLiteOpenHelper openHelper) {
            Logger.debug("NbParkDbHelper", "createVehicleIndex() invoked!!");
            // Indexes the same two columns as the primary key.
            String sql = String.format("create unique index if not exists index_vehicleinfo on %s (Hphm,Hpzl)", "t_vehicleinfo");
            return SQLiteUtils.executeNonQuery(openHelper, sql);
        }

    }


    //---- 路内停车产品:停车位表 ----
    /**
     * 路内停车产品:停车位表
     */
    public static class  ParkPotDao {

        /**
         * 获取停车位信息表数量
         *
         * @param context 应用程序上下文环境
         * @return 记录数量, 失败时为0
         */
        public static Integer getParkPotInfoCount(Context context) {
            // Counts all parking spot rows. It returns 0 for an empty table and for a failed
            // query.
            Logger.debug("NbParkDbHelper", "getParkPotInfoCount() invoked!!");

            // 封装sql语句
            String sqlText = String.format("select count(*) as count from %s ", "t_parkpot");

            // 读数据库
            synchronized (NbParkDbHelper.class) {
                NbParkOpenHelper dbHelper = new NbParkOpenHelper(context);
                Integer result = SQLiteUtils.queryScalarInteger(dbHelper, sqlText);
                NbParkDbHelper.class.notifyAll();
                return result != null ? result : 0;
            }
        }

        /**
         * 根据给定的停车位信息，封装SQL语句，该语句用于将数据插入数据库
         *
         * @param parkpot 停车位信息
         * @return SQL语句
         */
        private static String parkPotInsertSql(ParkPotInfo parkpot) {
            // Nine values fill the nine t_parkpot columns, with FreeCount unquoted through %d.
            // replace into overwrites a row with the same ParkPotId.
            return String.format("replace into %s values('%s', '%s', '%s', '%s', '%s', '%s', '%s', %d,  '%s')",
                    "t_parkpot", escapeSql(parkpot.getParkpotid()), escapeSql(parkpot.getParkpotname()), escapeSql(parkpot.getAddress()),
                    escapeSql(parkpot.getDescription()), escapeSql(parkpot.getBaidulo()), escapeSql(parkpot.getBaidula()), escapeSql(parkpot.getParkpottype()),parkpot.getFreecount(),escapeSql(parkpot.getUploadtime()));
        }

        /**
         * 更新停车场剩余车位
         * @param context
         *            应用程序上下文环境
         * @param listParkpot
         *            更新的对象
         * @return true 成功,false 失败
         */
        public static boolean updateParkPotInfo(Context context, List<ParkpotFreeCount> listParkpot) {
            // Builds one update per item and runs them all in one transaction. An id with no
            // matching row updates nothing and does not cause a failure. If any statement throws,
            // all updates are rolled back.
            Logger.debug("NbParkDbHelper", "updateParkPotInfo invoked!!");
            // 封装sql语句
            List<String> sqls = new ArrayList<String>();
            for (ParkpotFreeCount item : listParkpot) {
                String upSql = String.format("update %s set FreeCount=%d,UploadTime='%s' " + "where ParkPotId='%s'",
                        "t_parkpot", item.getFreecount(),escapeSql(item.getUploadtime()),  escapeSql(item.getParkpotid()));
                sqls.add(upSql);
            }
            // 写数据库
            synchronized (NbParkDbHelper.class) {
                NbParkOpenHelper dbHelper = new NbParkOpenHelper(context);
                boolean ret = SQLiteUtils.execCommands(dbHelper, sqls);
                NbParkDbHelper.class.notifyAll();
                return ret;
            }
        }

        /**
         * 将指定的停车位集合，插入到车停车位库中
         *
         * @param context        应用程序上下文环境
         * @param listParkPot 停车位集合
         * @return true 成功 false 失败
         */
        public static boolean addParkPotInfoList(Context context, List<ParkPotInfo> listParkPot) {
            // Inserts the spots in one transaction, replacing rows by ParkPotId. An empty list
            // returns true.
            Logger.debug("NbParkDbHelper", "addParkPotInfoList() invoked!!");
            // 封装sql语句
            List<String> sqls = new ArrayList<String>();
            for (ParkPotInfo parkpot : listParkPot) {
                sqls.add(parkPotInsertSql(parkpot));
            }
            // 写数据库
            synchronized (NbParkDbHelper.class) {
                NbParkOpenHelper dbHelper = new NbParkOpenHelper(context);
                boolean ret = SQLiteUtils.execCommands(dbHelper, sqls);
                NbParkDbHelper.class.notifyAll();
                return ret;
            }
        }

        /**
         * 创建停车位表 t_parkpot
         *
         * @param openHelper
         *            SQLite实例(注: ！！！请在Finally块中，关闭SQLite实例！！！)
         * @return true-成功, false-失败
         */
        private static boolean createParkPotTable(SQLiteOpenHelper openHelper) {
            Logger.debug("NbParkDbHelper", "createParkPotTable() invoked!!");
            // Column order is the order of the positional values in parkPotInsertSql; replace into
            // matches on ParkPotId.
            String sql = String.format(
                    "create table if not exists %s (" + "ParkPotId text, ParkPotName text, Address text, " +
                            "Description text, Baidulo text, Baidula text, ParkPotType text, FreeCount integer, " +
                            "UploadTime text, " + "primary key(ParkPotId))",
                    "t_parkpot");
            return SQLiteUtils.executeNonQuery(openHelper, sql);
        }

    }


    /**
     * 清空车主数据
     *
     * @param context
     *            应用程序上下文环境
     * @return true-成功, false-失败
     */
    public static boolean clearVehicleData(Context context) {
        // Removes every row but keeps the table and its index.
        Logger.debug("NbParkDbHelper", "clearVechicleData invoked!!");

        // 删除车主信息
        List<String> sqls = new ArrayList<String>();
        String sqlText = String.format("delete from %s ","t_vehicleinfo");
        sqls.add(sqlText);

        synchronized (NbParkDbHelper.class) {
            NbParkOpenHelper dbHelper = new NbParkOpenHelper(context);
            boolean ret = SQLiteUtils.execCommands(dbHelper, sqls);
            NbParkDbHelper.class.notifyAll();
            return ret;
        }
    }

    /**
     * 清空停车位数据
     *
     * @param context
     *            应用程序上下文环境
     * @return true-成功, false-失败
     */
    public static boolean clearParkpotData(Context context) {
        // Removes every parking spot row. The table stays in place for later addParkPotInfoList
        // calls.
        Logger.debug("NbParkDbHelper", "clearParkpotData invoked!!");
        // 删除数据
        List<String> sqls = new ArrayList<String>();
        String sqlText = String.format("delete from %s ","t_parkpot");
        sqls.add(sqlText);

        synchronized (NbParkDbHelper.class) {
            NbParkOpenHelper dbHelper = new NbParkOpenHelper(context);
            boolean ret = SQLiteUtils.execCommands(dbHelper, sqls);
            NbParkDbHelper.class.notifyAll();
            return ret;
        }
    }

    /**
     * 清除历史消息
     *
     * @param context
     *            应用程序上下文环境
     * @return true-成功, false-失败
     */
    public static boolean clearData(Context context) {
        Logger.debug("NbParkDbHelper", "clearData invoked!!");
        String before;
        try {
            // The cutoff comes from DateUtils in the yyyyMMddHHmmss layout.
            before = DateUtils.getExpiredTime("yyyyMMddHHmmss");
        } catch (ParseException e) {
            before="";
            e.printStackTrace();
        }
        // 删除数据
        List<String> sqls = new ArrayList<String>();
        // MsgTime is compared as text. This follows time order only when both sides use the same
        // fixed-width digit layout.
        String sqlText = String.format("delete from %s where MsgTime<'%s'","t_message",before);
        sqls.add(sqlText);

        synchronized (NbParkDbHelper.class) {
            NbParkOpenHelper dbHelper = new NbParkOpenHelper(context);
            boolean ret = SQLiteUtils.execCommands(dbHelper, sqls);
            NbParkDbHelper.class.notifyAll();
            return ret;
        }
    }


}
