/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.example.kingnew.goodsoutorder;

class UnusedPlaceholder {
}
