package unnamed;

import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.entities.PreciseSeekInfo;

/**
 * Posted by ClipboardSeekManager: first when a clipboard search starts (no result, searching
 * true), then when its result is shown (searching false).
 */
public class ClipboardSeekEvent {
    public String content;
    public BasicResult<PreciseSeekInfo> result;
    public boolean searching;

    public ClipboardSeekEvent(String content, BasicResult<PreciseSeekInfo> result, boolean searching) {
        this.content = content;
        this.result = result;
        this.searching = searching;
    }
}
