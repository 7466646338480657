// Stand-in for 1993hzw Doodle: what a touch on the board makes (a stroke or a text item).
package cn.hzw.doodle.core;

public interface IDoodlePen {
}
