package com.cytato.scribble.entity;

import com.cytato.scribble.utils.StrokeType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One stroke as it is stored and sent. Coordinates, size and dash lengths are in the units of
 * the drawing area (m_areaWidth x m_areaHeight, the drawer's view size); a receiver scales them
 * to its own view width. Lines and arrows keep their two end points, a rectangle its centre
 * point plus m_width and m_height, a free-hand stroke all its points.
 */
public class BrushData {

    private int m_id;
    private int m_userId;
    private StrokeType m_type = StrokeType.PATH;
    private int m_color;
    private int m_size;
    private int m_dashSolid;
    private int m_dashDotted;
    private int m_areaWidth;
    private int m_areaHeight;
    private int m_width;
    private int m_height;
    private List<Point> m_points = new ArrayList<>();

    public int getM_id() {
        return m_id;
    }

    public void setM_id(int m_id) {
        this.m_id = m_id;
    }

    public int getM_userId() {
        return m_userId;
    }

    public void setM_userId(int m_userId) {
        this.m_userId = m_userId;
    }

    public StrokeType getM_type() {
        return m_type;
    }

    public void setM_type(StrokeType m_type) {
        this.m_type = m_type;
    }

    public int getM_color() {
        return m_color;
    }

    public void setM_color(int m_color) {
        this.m_color = m_color;
    }

    public int getM_size() {
        return m_size;
    }

    public void setM_size(int m_size) {
        this.m_size = m_size;
    }

    public int getM_dashSolid() {
        return m_dashSolid;
    }

    public int getM_dashDotted() {
        return m_dashDotted;
    }

    public int getM_areaWidth() {
        return m_areaWidth;
    }

    public void setM_areaWidth(int m_areaWidth) {
        this.m_areaWidth = m_areaWidth;
    }

    public int getM_areaHeight() {
        return m_areaHeight;
    }

    public void setM_areaHeight(int m_areaHeight) {
        this.m_areaHeight = m_areaHeight;
    }

    public int getM_width() {
        return m_width;
    }

    public void setM_width(int m_width) {
        this.m_width = m_width;
    }

    public int getM_height() {
        return m_height;
    }

    public void setM_height(int m_height) {
        this.m_height = m_height;
    }

    public List<Point> getM_points() {
        return m_points;
    }

    /**
     * Wire form: {id, uid, type, color, size, dashSolid, dashDotted, areaWidth, areaHeight, width,
     * height, points: [x0, y0, x1, y1, ...]}.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", m_id);
        json.put("uid", m_userId);
        json.put("type", m_type.ordinal());
        json.put("color", m_color);
        json.put("size", m_size);
        json.put("dashSolid", m_dashSolid);
        json.put("dashDotted", m_dashDotted);
        json.put("areaWidth", m_areaWidth);
        json.put("areaHeight", m_areaHeight);
        json.put("width", m_width);
        json.put("height", m_height);
        JSONArray points = new JSONArray();
        for (Point point : m_points) {
            Point send = point.copy2SendPoint();
            points.put(send.getX());
            points.put(send.getY());
        }
        json.put("points", points);
        return json;
    }

    /**
     * Reads the wire form; a missing point list gives a stroke without points.
     */
    public static BrushData fromJson(JSONObject json) {
        BrushData data = new BrushData();
        data.m_id = json.optInt("id");
        data.m_userId = json.optInt("uid");
        data.m_type = StrokeType.valueOf(json.optInt("type"));
        data.m_color = json.optInt("color");
        data.m_size = json.optInt("size");
        data.m_dashSolid = json.optInt("dashSolid");
        data.m_dashDotted = json.optInt("dashDotted");
        data.m_areaWidth = json.optInt("areaWidth");
        data.m_areaHeight = json.optInt("areaHeight");
        data.m_width = json.optInt("width");
        data.m_height = json.optInt("height");
        JSONArray points = json.optJSONArray("points");
        if (points != null) {
            for (int i = 0; i + 1 < points.length(); i += 2) {
                data.m_points.add(new Point((short) points.optInt(i), (short) points.optInt(i + 1)));
            }
        }
        return data;
    }
}
