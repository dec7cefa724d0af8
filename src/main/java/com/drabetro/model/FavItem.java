package com.drabetro.model;

/**
 * 收藏的一条内容。
 */
public class FavItem {
}
