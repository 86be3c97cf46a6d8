package com.zenvetia.nbcloudpark.map;

/**
 * 附近停车场地图: 与ParkingMapActivity相同的页面(同样的视图和点击), 由ParkingMapNearActivity_ViewBinding绑定
 */
public class ParkingMapNearActivity extends ParkingMapActivity {
}
