/*
 * Builds the home goods list request from page and tab arguments, and writes fetched pages into
 * the Room cache with each row stamped with its tab type. The first page replaces the tab's rows
 * inside one transaction, while later pages are appended without a delete.
 */
package unnamed;

import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home goods: pages from the server (GET /app/v2/goods) and their cache in GoodsDbManager, where
 * each tab's rows are stored under its tab type.
 */
public class GoodsRepository {
    private static ApiService api;

    /**
     * Lazily creates one RetrofitApiClient shared by all repositories; synchronized so concurrent
     * first calls build only one.
     */
    private static synchronized ApiService api() {
        if (api == null) {
            api = new RetrofitApiClient();
        }
        return api;
    }

    public Observable<BasicResult<GoodsListInfo>> getHomeRecommendGoods(int page, int pageSize, int tabType, long nextPage) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        params.put("type", String.valueOf(tabType));
        params.put("nextPage", String.valueOf(nextPage));
        return api().fetchGoodsList(params);
    }

    /** Replaces the tab's cached goods with its first page. */
    public void saveFirstPage(int tabType, List<GoodsInfo> list) {
        GoodsDbManager db = GoodsDbManager.getInstance();
        // Delete and insert share one transaction, so an exception during the insert rolls back
        // the delete and the old rows stay.
        db.runInTransaction(() -> {
            db.goodsInfoDao().deleteByItemSource(tabType);
            insert(db, tabType, list);
        });
    }

    public void saveNextPage(List<GoodsInfo> list, int tabType) {
        insert(GoodsDbManager.getInstance(), tabType, list);
    }

    private static void insert(GoodsDbManager db, int tabType, List<GoodsInfo> list) {
        for (GoodsInfo info : list) {
            // Overwrites each item's itemSource with the tab type, changing the caller's objects,
            // because the paging source queries rows by that column.
            info.itemSource = tabType;
        }
        db.goodsInfoDao().insertAll(list);
    }
}
