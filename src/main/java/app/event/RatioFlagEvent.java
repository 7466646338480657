/*
 * Event subtype carrying a float ratio and a boolean flag beside its EventType, both set only in
 * the constructor and read through getters.
 */
package app.event;

public class RatioFlagEvent extends Event {
    private float ratio;
    private boolean flag;

    public RatioFlagEvent(EventType type, float ratio, boolean flag) {
        super(type);
        this.ratio = ratio;
        this.flag = flag;
    }

    public float getRatio() {
        return ratio;
    }

    public boolean isFlag() {
        return flag;
    }

}
