/*
 * Holds a price only as the string field enPrice.
 */
package com.torvalia;

public class EncryptedPrice {
    public String enPrice;
}
