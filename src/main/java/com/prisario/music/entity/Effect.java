/*
 * Serializable equalizer preset with an id, a name and five band values, plus equality and a debug
 * string.
 */
package com.prisario.music.entity;

import java.io.Serializable;

public final class Effect implements Serializable {
    public int id;
    public String name;
    public int band1;
    public int band2;
    public int band3;
    public int band4;
    public int band5;

    /**
     * Equality compares only the five bands; id and name are ignored. Two presets named "Rock" and
     * "Custom" with identical bands are equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        Effect effect = (Effect) o;
        if (this.band1 != effect.band1) return false;
        if (this.band2 != effect.band2) return false;
        if (this.band3 != effect.band3) return false;
        if (this.band4 != effect.band4) return false;
        if (this.band5 != effect.band5) return false;
        return true;
    }

    @Override
    public final String toString() {
        return "Effect [name=" + this.name + ", b1=" + this.band1 + ", b2=" + this.band2 + ", b3=" + this.band3 + ", b4=" + this.band4 + ", b5=" + this.band5 + ", id=" + this.id + "]";
    }
}
