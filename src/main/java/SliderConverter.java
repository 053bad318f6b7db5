/*
 * Maps float values in a range [min, max] to integer slider positions in 0..sliderRange and back,
 * by linear scaling.
 */
import javax.swing.JSlider;

class SliderConverter // package private
{
    int sliderRange;
    float 
        minRange,
        maxRange,
        valueRange;
    /**
     * Static, so every converter shares one value: the last one set or read by any instance is
     * what fromSliderVal returns.
     */
    static float currentValue;
    
    JSlider slider;

    SliderConverter (JSlider slider, int sliderRange)
    { this (slider, sliderRange, 0.0f, 1000.0f); }

    SliderConverter (JSlider slider, int sliderRange, 
        float minRange, float maxRange)
    {
        this.slider = slider;
        this.sliderRange = sliderRange;
        this.minRange = minRange;
        this.maxRange = maxRange;
        this.valueRange = maxRange - minRange;
    }

    /**
     * Changing the range does not move the slider; its position is only recomputed on the next
     * toSliderVal call.
     */
    void changeRange(float min, float max){
        minRange = min;
        maxRange = max;
        valueRange = max - min;
    }
    
    
    void toSliderVal (Object floatVal)
    {
        // The argument must be a Float, or the cast throws ClassCastException.
        currentValue = ((Float)floatVal).floatValue();
        
        // The int cast truncates: with range 0 to 1000 and sliderRange 100, the value 257.9 gives
        // 25.79 and thus position 25, which reads back as 250.
        slider.setValue (
            (int) ((currentValue - minRange)*sliderRange/valueRange)
        );
    }
    
    void toSliderVal (float floatVal){

        currentValue = floatVal;

        slider.setValue(
            (int) ((currentValue - minRange)*sliderRange/valueRange)
        );
    }

    float fromSliderVal()
    { return currentValue; }

    float getFromSliderValFloat()
    {
        currentValue =
           (float)slider.getValue()*valueRange/(float)sliderRange
                + minRange;

        return currentValue;
    }
    
    String getFromSliderValString()
    {
        currentValue =
           (float)slider.getValue()*valueRange/(float)sliderRange
                + minRange;

        return String.valueOf(currentValue);
    }

    String getFromSliderValAbsString()
    {
        currentValue =
           (float)slider.getValue()*valueRange/(float)sliderRange
                + minRange;

        return String.valueOf(Math.abs(currentValue));
    }
    
    String getFromSliderValIntString()
    {
        currentValue =
           (float)slider.getValue()*valueRange/(float)sliderRange
                + minRange;

        // The int cast truncates toward zero, so -3.7 gives "-3".
        return String.valueOf((int)currentValue);
    }

    float minRangeValue(){
        return minRange;
    }

    float maxRangeValue(){
        return maxRange;
    }
                                                     
}// class SliderConverter
