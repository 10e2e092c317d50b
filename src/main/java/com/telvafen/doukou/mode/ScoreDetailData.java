package com.telvafen.doukou.mode;

/**
 * 商品详情：与积分商城列表中的商品是同一个对象
 */
public class ScoreDetailData extends ScoreDatum {
}
