package com.privilin.app.entity;

/**
 * 热播详情的节目列表：与分类列表同样的 type、count、radioList
 */
public class HitShowDetailList extends CategoryRequestMoreList {
}
