/*
 * Room data access for cached GoodsInfo rows, grouped by an integer itemSource that deletes and
 * paged reads filter on.
 */
package unnamed;

import androidx.paging.PagingSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.app.bfb.goods.entities.GoodsInfo;

import java.util.List;

@Dao
public interface GoodsInfoDao {

    /**
     * Rows with an existing primary key are overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<GoodsInfo> goodsInfos);

    @Query("DELETE FROM GoodsInfo WHERE itemSource = :itemSource")
    int deleteByItemSource(int itemSource);

    /**
     * Room invalidates this PagingSource when the table changes.
     */
    @Query("SELECT * FROM GoodsInfo WHERE itemSource = :itemSource")
    PagingSource<Integer, GoodsInfo> queryByItemSource(int itemSource);

    @Query("DELETE FROM GoodsInfo")
    int deleteAll();
}
