/*
 * Plain mutable holder of two int image values and a boolean status; the constructor sets all
 * three, each has a getter and a setter, and no value is checked or changed on the way in or out.
 */
package com.talsanor.nightmode.screen.Adapter;

public class HorizantalViewModel {

    int normalImg;
    int PressedImg;
    boolean status;

    public HorizantalViewModel(int normalImg, int pressedImg, boolean status) {
        this.normalImg = normalImg;
        PressedImg = pressedImg;
        this.status = status;

    }

    public void setNormalImg(int normalImg) {
        this.normalImg = normalImg;
    }

    public void setPressedImg(int pressedImg) {
        PressedImg = pressedImg;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }



    public int getNormalImg(){
        return normalImg;
    }

    public int getPressedImg(){
        return PressedImg;
    }

    public boolean getStatus() {
        return status;
    }

}
