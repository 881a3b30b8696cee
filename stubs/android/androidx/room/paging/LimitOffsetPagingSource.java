// Stand-in for androidx.room:room-paging (not served by the registry): the PagingSource that Room's
// generated DAO code returns for a query. It pages the query with LIMIT/OFFSET on Room's query
// executor and invalidates itself when the query's tables change.
package androidx.room.paging;

import android.database.Cursor;

import androidx.paging.PagingSource;
import androidx.paging.PagingState;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.List;
import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.ExecutorsKt;

public abstract class LimitOffsetPagingSource<Value> extends PagingSource<Integer, Value> {
    private final RoomSQLiteQuery sourceQuery;
    private final RoomDatabase db;
    private final InvalidationTracker.Observer observer;
    private boolean registered;

    protected LimitOffsetPagingSource(RoomSQLiteQuery sourceQuery, RoomDatabase db, String... tables) {
        this.sourceQuery = sourceQuery;
        this.db = db;
        this.observer = new InvalidationTracker.Observer(tables) {
            @Override
            public void onInvalidated(Set<String> changed) {
                invalidate();
            }
        };
    }

    protected abstract List<Value> convertRows(Cursor cursor);

    @Override
    public Object load(LoadParams<Integer> params, Continuation<? super LoadResult<Integer, Value>> continuation) {
        return BuildersKt.withContext(ExecutorsKt.from(db.getQueryExecutor()),
                (scope, c) -> loadNow(params), continuation);
    }

    private synchronized LoadResult<Integer, Value> loadNow(LoadParams<Integer> params) {
        if (!registered) {
            registered = true;
            db.getInvalidationTracker().addWeakObserver(observer);
            registerInvalidatedCallback(() -> {
                db.getInvalidationTracker().removeObserver(observer);
                return kotlin.Unit.INSTANCE;
            });
        }
        int key = params.getKey() == null ? 0 : params.getKey();
        int limit = params.getLoadSize();
        int offset = key;
        if (params instanceof LoadParams.Prepend) {
            limit = Math.min(limit, key);
            offset = key - limit;
        }
        // In this stub the count and the page are two separate queries run afresh on every load,
        // outside any transaction. Room's class counts inside a transaction on the first load,
        // reuses that count afterwards, and returns an invalid result when the tables changed
        // between loads, which this stub never does.
        int count = queryInt("SELECT COUNT(*) FROM ( " + sourceQuery.getSql() + " )", -1, -1);
        String sql = "SELECT * FROM ( " + sourceQuery.getSql() + " ) LIMIT ? OFFSET ?";
        RoomSQLiteQuery query = page(sql, limit, offset);
        List<Value> data;
        try (Cursor cursor = db.query(query, null)) {
            data = convertRows(cursor);
        } finally {
            query.release();
        }
        int end = offset + data.size();
        return new LoadResult.Page<>(data, offset > 0 ? offset : null, end < count ? end : null,
                offset, Math.max(0, count - end));
    }

    private RoomSQLiteQuery page(String sql, int limit, int offset) {
        int args = sourceQuery.getArgCount();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, limit < 0 ? args : args + 2);
        query.copyArgumentsFrom(sourceQuery);
        if (limit >= 0) {
            query.bindLong(args + 1, limit);
            query.bindLong(args + 2, offset);
        }
        return query;
    }

    private int queryInt(String sql, int limit, int offset) {
        RoomSQLiteQuery query = page(sql, limit, offset);
        try (Cursor cursor = db.query(query, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            query.release();
        }
    }

    @Override
    public Integer getRefreshKey(PagingState<Integer, Value> state) {
        Integer anchor = state.getAnchorPosition();
        return anchor == null ? null : Math.max(0, anchor - state.getConfig().initialLoadSize / 2);
    }

    @Override
    public boolean getJumpingSupported() {
        return true;
    }
}
