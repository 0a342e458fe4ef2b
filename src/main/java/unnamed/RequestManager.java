/*
 * Process-wide, synchronized list of okhttp Calls. add records a call, and cancelAll cancels each
 * recorded call and empties the list. A call added afterwards is kept until the next cancelAll.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 记录进行中的网络请求；弹窗或页面销毁时 cancelAll 把它们一并取消
 */
public class RequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    private final List<Call> calls = new ArrayList<Call>();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Call call) {
        calls.add(call);
    }

    public synchronized void cancelAll() {
        for (Call call : calls) {
            call.cancel();
        }
        calls.clear();
    }
}
