/*
 * Groups one space's name, label and equipment list with a counter of how many of its devices were
 * selected.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import com.solrono.assistance.DCEquipment;

import java.util.ArrayList;
import java.util.List;

public class SpatialInfoListGroup {
    private String spatialName;
    private String spatialLabel;
    /**
     * Public and boxed; it starts at 0 and nothing in this class changes it except setNum.
     */
    public Integer num=0;      //选择了多少设备
    private List<DCEquipment> dcEquipments=new ArrayList<>();

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public String getSpatialName() {
        return spatialName;
    }

    public void setSpatialName(String spatialName) {
        this.spatialName = spatialName;
    }

    public String getSpatialLabel() {
        return spatialLabel;
    }

    public void setSpatialLabel(String spatialLabel) {
        this.spatialLabel = spatialLabel;
    }

    public List<DCEquipment> getDcEquipments() {
        return dcEquipments;
    }

    /**
     * Keeps the given list by reference, replacing the initial empty list.
     */
    public void setDcEquipments(List<DCEquipment> dcEquipments) {
        this.dcEquipments = dcEquipments;
    }
}
