/*
 * Mutable holder for two int values, first and second, with no behaviour of its own.
 */
package com.prisario.music.dialog;

final class IntPair {
  int first;
  int second;

  public IntPair() {}

  public IntPair(int first, int second) {
    this.first = first;
    this.second = second;
  }
}
