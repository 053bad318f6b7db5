import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

//**************************************class PieChartPanel**************************************
public class PieChartPanel extends JPanel {
  private PieView pieView;
  String chartTitle;
  PieItem[] items;

  public PieChartPanel(String title, Object[] values, Object[] classes) {
    chartTitle=title;
    items=new PieItem[classes.length];
    // The type of values[0] decides the cast for every value. values must be at least as long as
    // classes and all of that type; empty arrays throw.
    if(values[0] instanceof Integer) {
      for(int i=0; i<classes.length; i++)
        items[i]=new PieItem(classes[i],((Integer)values[i]).floatValue());
    }
    else {
      for(int i=0; i<classes.length; i++)
        items[i]=new PieItem(classes[i],((Float)values[i]).floatValue());
    }
    // one insertion pass per gap, gap shrinking by one
    PieItem temp;
    int h, i, j, size=classes.length;
    // Gaps run from (size+1)/2 down to 1, one pass each; size 5 gives gaps 3, 2, 1. Larger
    // fractions move to the front, each as far back along its gap as it goes, so the last pass
    // (gap 1) leaves the items in decreasing order.
    for(h=(size+1)/2; h > 0; h--) {
      for(i=0;i<size-h;i++) {
        j=i;
        while(j >= 0 && items[j].fraction < items[j+h].fraction) { // order the items in decreasing size of fraction
          temp=items[j];
          items[j]=items[j+h];
          items[j+h]=temp;
          j-=h;
        }
      }
    }
    pieView=new PieView(items, 120);
    setLayout(new BorderLayout(0,0));
    setFont(new Font("Helvetica", Font.BOLD, 24));
    add(new JLabel(title), "North");
    setFont(new Font("Helvetica", Font.BOLD, 12));
    add(pieView, "South");
  } // end constructor

  /**
   * Replaces the view with one of the new diameter; revalidate() lays the panel out again.
   */
  void drawPie(int newDiameter) {
    remove(pieView);
    pieView=new PieView(items, newDiameter);
    add(pieView, "South");
    revalidate();
  } // end drawPie()

} // end class PieChartPanel
//**************************************end class PieChartPanel**************************************
