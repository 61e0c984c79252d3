package entity;

/**
 * Stand-in for the multi-type item interface of the app's repackaged RecyclerView adapter library
 * (BaseRecyclerViewAdapterHelper's MultiItemEntity): an item tells which view type shows it.
 */
public interface ItemTypeProvider {
    int getItemType();
}
