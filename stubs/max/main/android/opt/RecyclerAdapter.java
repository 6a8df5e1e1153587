// Stands in for the max.main framework (not available): RecyclerView adapter with element holders and item clicks.
package max.main.android.opt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import max.main.AppContext;
import max.main.ViewElement;
import max.main.manager.BindManager;

public abstract class RecyclerAdapter<VH extends RecyclerAdapter.ViewHolder, M> extends RecyclerView.Adapter<VH> {
    private static final int TYPE_HEADER = -0x6d01;

    public AppContext max;

    private List<M> dataSource = new ArrayList<>();
    private ViewElement header;
    private OnItemClickListener<M> itemClickListener;
    private OnItemLongClickListener<M> itemLongClickListener;

    public RecyclerAdapter(AppContext max) {
        this.max = max;
    }

    public interface OnItemClickListener<M> {
        void onItemClick(int position, M item);
    }

    public interface OnItemLongClickListener<M> {
        boolean onItemLongClick(int position, M item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(ViewElement itemElement) {
            super(itemElement.toView());
        }

        /** The view that receives the item click. */
        protected View getClickView() {
            return itemView;
        }
    }

    /** Item layout. */
    public abstract int onLayout();

    /** Fills one row. */
    public abstract void onBind(VH holder, int position, M data);

    public void setDataSource(List<M> data) {
        dataSource = data;
    }

    public List<M> getDataSource() {
        return dataSource;
    }

    public M getData(int position) {
        return dataSource.get(position);
    }

    public int getDataSize() {
        return dataSource == null ? 0 : dataSource.size();
    }

    public void setHeaderElement(ViewElement header) {
        this.header = header;
    }

    public void setOnItemClickListener(OnItemClickListener<M> listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<M> listener) {
        itemLongClickListener = listener;
    }

    private int offset() {
        return header == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getDataSize() + offset();
    }

    @Override
    public int getItemViewType(int position) {
        return header != null && position == 0 ? TYPE_HEADER : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) return (VH) new ViewHolder(header);
        View view = LayoutInflater.from(parent.getContext()).inflate(onLayout(), parent, false);
        VH holder;
        try {
            java.lang.reflect.Constructor<VH> c = holderClass().getDeclaredConstructor(ViewElement.class);
            c.setAccessible(true);
            holder = c.newInstance(BindManager.newElement(view));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        BindManager.bind(max, view, holder);
        holder.getClickView().setOnClickListener(v -> {
            int position = holder.getAdapterPosition() - offset();
            if (itemClickListener != null && position >= 0) itemClickListener.onItemClick(position, getData(position));
        });
        holder.getClickView().setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition() - offset();
            return itemLongClickListener != null && position >= 0 && itemLongClickListener.onItemLongClick(position, getData(position));
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            return;
        }
        int p = position - offset();
        onBind(holder, p, getData(p));
    }

    /** The holder class: the first type argument given to RecyclerAdapter by the subclass. */
    @SuppressWarnings("unchecked")
    private Class<VH> holderClass() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == RecyclerAdapter.class) {
                Type vh = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (vh instanceof ParameterizedType) vh = ((ParameterizedType) vh).getRawType();
                return (Class<VH>) vh;
            }
        }
        return (Class<VH>) ViewHolder.class;
    }
}
