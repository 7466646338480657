// Stand-in for 1993hzw Doodle: told when an item's text, colour or place changes.
package cn.hzw.doodle.core;

public interface IDoodleItemListener {

    int PROPERTY_TEXT = 1;
    int PROPERTY_COLOR = 2;
    int PROPERTY_LOCATION = 3;

    void onPropertyChanged(int property);
}
