// Stand-in for 1993hzw Doodle: the colour an item is drawn with.
package cn.hzw.doodle.core;

public interface IDoodleColor {

    int getColor();
}
