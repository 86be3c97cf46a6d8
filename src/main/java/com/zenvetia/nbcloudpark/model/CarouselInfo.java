package com.zenvetia.nbcloudpark.model;

public class CarouselInfo {
}
