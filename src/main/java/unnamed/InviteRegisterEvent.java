package unnamed;

/**
 * Posted by the invite screen; carries an invite code (may be empty).
 */
public class InviteRegisterEvent {
    public String code;

    public InviteRegisterEvent(String code) {
        this.code = code;
    }
}
