/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.app.bfb.wallet.entities;

public class LastMonthIncome {
}
