/*
 * Holds a drawing point with short coordinates. Its y can be shifted by scrolling, while originY
 * keeps the y given at construction. copy2SendPoint() builds the outgoing point from x and
 * originY, so scrolling changes what is drawn but not what is sent. Equality and hashing look only
 * at x and y.
 */
package com.cytato.scribble.entity;

public class Point {
    short x;
    short y;
    short interval;     //间隔

    /**
     * Set from y in the constructor; only setOriginY changes it afterwards.
     */
    short originY;      //未滚动前的y值

    public Point(short x, short y) {
        this.x = x;
        this.y = y;
        this.originY = y;
    }

    /**
     * 用未滚动前的y值生成要发送的点
     */
    public Point copy2SendPoint() {
        // interval is not copied and starts at zero in the new point.
        return new Point(x, originY);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Point point = (Point) o;
        if (x != point.x) return false;
        return y == point.y;
    }

    public short getInterval() {
        return interval;
    }

    public short getOriginY() {
        return originY;
    }

    public short getX() {
        return x;
    }

    public short getY() {
        return y;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals. For example, (2,3) hashes to 65. Distinct points can
        // collide, such as (0,31) and (1,0).
        return x * 31 + y;
    }


    public void setInterval(short interval) {
        this.interval = interval;
    }

    public void setOriginY(short originY) {
        this.originY = originY;
    }

    public void setScrolledY(short scrolledY) {
        y = scrolledY;
    }

    public void setX(short x) {
        this.x = x;
    }

    public void setY(short y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "Point{" +
                "x=" + x +
                ", y=" + y +
                ", originY=" + originY +
                ", interval=" + interval +
                '}';
    }



}
