/*
 * Callback receiving a position and the item of type T at it.
 */
package unnamed;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
