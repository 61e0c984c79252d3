/*
 * Plain holder for the int arrays pos301, pos33 and pos302; each setter keeps the caller's array
 * reference, so later changes to that array show here.
 */
package com.obvivex.libmakeup.data;

public class BrowParam {
    private int[] pos301;
    private int[] pos33;
    private int[] pos302;

    public int[] getPos301() {
        return pos301;
    }

    public int[] getPos302() {
        return pos302;
    }

    public int[] getPos33() {
        return pos33;
    }

    public void setPos301(int[] pos301) {
        this.pos301 = pos301;
    }

    public void setPos302(int[] pos302) {
        this.pos302 = pos302;
    }

    public void setPos33(int[] pos33) {
        this.pos33 = pos33;
    }
}
