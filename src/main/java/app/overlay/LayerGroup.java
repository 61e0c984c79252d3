/*
 * Combines several layers into one and keeps them in a copy-on-write list, so the loops in draw
 * and onTouch run over a snapshot even if layers are added or removed meanwhile. Touch events and
 * drawing both go through the layers in insertion order, so later layers paint on top. A removed
 * layer leaves a null slot that both loops skip.
 */
package app.overlay;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.obvivex.libbeautycommon.view.SgImageView;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LayerGroup implements Layer{
    private List<Layer> layers;

    public LayerGroup() {
        layers = new CopyOnWriteArrayList<>();
    }

    @Override
    public boolean onTouch(MotionEvent e) {
        //遍历层触发事件
        Iterator<Layer> iterator = layers.iterator();
        boolean consumed = false;
        // Every layer receives the event even after another has consumed it; consumed only records
        // whether any layer did.
        while (iterator.hasNext()){
            Layer layer = iterator.next();
            if (layer != null){
                boolean result = layer.onTouch(e);
                if (result || consumed){
                    consumed = true;
                }
            }
        }
        return consumed;
    }

    @Override
    public void draw(Canvas canvas, SgImageView.ImageMatrixProvider viewportGL3XSpec) {
        //绘制每个层
        for (Layer layer: layers){
            if (layer != null)
                layer.draw(canvas,viewportGL3XSpec);
        }
    }

    /**
     * 根据类型查找层
     * @param boundary 层的类型
     * @return 需要的层
     */
    public Layer findLayer(Class<? extends Layer> boundary){
        for (Layer layer: layers){
            // Subclasses also match, and the first match in list order is returned. A null slot
            // never matches, because isInstance(null) is false.
            if (boundary.isInstance(layer)){
                return layer;
            }
        }
        return null;
    }

    /**
     * 删除第一个属于指定类型的层（将其位置置空）
     * @param boundary 删除的类型
     * @return 删除成功返回true，否则返回false.
     */
    public boolean removeLayer(Class<? extends Layer> boundary){
        // Setting the slot to null keeps the other layers' indices unchanged, but size and isEmpty
        // still count that slot. For example, adding two layers and removing one leaves size at 2.
        for (int i=0;i < layers.size();++i){
            if (boundary.isInstance(layers.get(i))){
                layers.set(i,null);
                return true;
            }
        }
        return false;
    }

    /**
     * 添加层到集合中
     * @param layer 需要添加的层
     */
    public void addLayer(Layer layer){
        layers.add(layer);
    }



    /**
     * 获取所有的层
     * @return 层集合
     */
    public List<Layer> getLayers(){
        // Returns the live list, so changes made by a caller affect the group.
        return layers;
    }

    public boolean isEmpty(){
        return size() == 0;
    }

    /**
     * 获取所有层的数量
     * @return 层的数量
     */
    public int size(){
        return layers.size();
    }
}
