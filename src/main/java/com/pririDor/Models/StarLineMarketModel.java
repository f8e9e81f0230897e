package com.pririDor.Models;

/** A starline market: the same fields as a market of the main list. */
public class StarLineMarketModel extends MarketListModel {
}
