// Stand-in for androidx.paging:paging-rxjava2 (not served by the registry): a RemoteMediator whose
// load is given as an RxJava 2 Single, awaited through kotlinx-coroutines-rx2.
package androidx.paging.rxjava2;

import androidx.paging.LoadType;
import androidx.paging.PagingState;
import androidx.paging.RemoteMediator;

import io.reactivex.Single;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.rx2.RxAwaitKt;

public abstract class RxRemoteMediator<Key, Value> extends RemoteMediator<Key, Value> {

    public abstract Single<MediatorResult> loadSingle(LoadType loadType, PagingState<Key, Value> state);

    @Override
    public final Object load(LoadType loadType, PagingState<Key, Value> state,
                             Continuation<? super MediatorResult> continuation) {
        return RxAwaitKt.await(loadSingle(loadType, state), continuation);
    }
}
