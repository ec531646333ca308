package cn.braletor.ott.eventBean;

/**
 * Posted when a subscription changed: type 5 a tag, type 4 a person.
 */
public class UpdateCollectEvent {
    private int type;

    public UpdateCollectEvent(int type) {
        this.type = type;
    }

    public int getType() { return type; }
}
