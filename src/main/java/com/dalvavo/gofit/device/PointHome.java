package com.dalvavo.gofit.device;

/**
 * One item of the points grids (PointHomeActivity, PointHistoryActivity, StoreHistoryActivity):
 * an id, a drawable and a name, shown by PointHomeListAdapter.
 */
public class PointHome {

    private int id;
    private int image;
    private String name;

    public PointHome(int id, int image, String name) {
        this.id = id;
        this.image = image;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
