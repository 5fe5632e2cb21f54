/*
 * Declares an empty class with no fields or methods.
 */
package com.selnerel;

public class GooglePurchasingManager{
}
