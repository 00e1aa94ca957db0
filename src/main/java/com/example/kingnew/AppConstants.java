/*
 * Holds no members, and the final modifier stops it being subclassed.
 */
package com.example.kingnew;

public final class AppConstants {
}
