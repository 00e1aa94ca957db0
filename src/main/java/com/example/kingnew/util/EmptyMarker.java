/*
 * Declares a package-private class with no members, holding no state or behavior.
 */
package com.example.kingnew.util;

class EmptyMarker {
}
