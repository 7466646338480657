// Stand-in for 1993hzw Doodle: the pens the app uses, free-hand brush and text.
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodlePen;

public enum DoodlePen implements IDoodlePen {
    BRUSH,
    TEXT
}
