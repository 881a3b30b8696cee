package unnamed;

import androidx.paging.PagingSource;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.app.bfb.base.MainApplication;
import com.app.bfb.goods.entities.GoodsInfo;

/**
 * The local goods cache behind the home lists, kept for the process's lifetime: each start's
 * lists page on from the rows they load themselves (the mediator reads the last row's page).
 */
@Database(entities = {GoodsInfo.class}, version = 1, exportSchema = false)
public abstract class GoodsDbManager extends RoomDatabase {
    private static volatile GoodsDbManager instance;

    public abstract GoodsInfoDao goodsInfoDao();

    public static GoodsDbManager getInstance() {
        if (instance == null) {
            synchronized (GoodsDbManager.class) {
                if (instance == null) {
                    instance = Room.inMemoryDatabaseBuilder(MainApplication.instance, GoodsDbManager.class).build();
                }
            }
        }
        return instance;
    }

    /** The cached goods of one home tab (rows stored under its tab type). */
    public PagingSource<Integer, GoodsInfo> getPagingSource(int tabType) {
        return goodsInfoDao().queryByItemSource(tabType);
    }
}
