// Stand-in for androidx.paging:paging-rxjava2 (not served by the registry): a Pager's flow as an
// RxJava 2 Observable, through kotlinx-coroutines-rx2.
package androidx.paging.rxjava2;

import androidx.paging.Pager;
import androidx.paging.PagingData;

import io.reactivex.Observable;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.rx2.RxConvertKt;

public final class PagingRx {
    private PagingRx() {
    }

    public static <Key, Value> Observable<PagingData<Value>> getObservable(Pager<Key, Value> pager) {
        return RxConvertKt.asObservable(FlowKt.conflate(pager.getFlow()), EmptyCoroutineContext.INSTANCE);
    }
}
