/*
 * Keeps the drawing order of map layers in a window: a list of layer names the user reorders by
 * dragging, and a name-to-layer map. includeItem and removeItem edit both, and createOrderedList
 * rebuilds layerList from the list's current order, which drawSelectedList walks to paint each
 * layer onto a GeoPanel. The drag listener moves the grabbed name as the mouse passes other rows.
 * On release it rebuilds the order and redraws through the GeoPanel and MapFrame given to
 * setParents, so setParents must be called before the first release. Closing hides the window and
 * stores its location in a static shared by all instances.
 */
import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

//Panel to configure visualization order

	public class LayerListFrame extends JFrame {

		public LayerListFrame() {
        		super("Ordem visualizada");
			
			// Closing only hides the frame and remembers its position
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					setFramePlace();
					hide();
				}
			});

			// List of selected generators to produce image
			layerMap = new HashMap(20);
			listModel = new DefaultListModel();
			
			list = new JList(listModel);
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			MouseInputListener listener = new ListMouseListener(this);
			list.addMouseListener(listener);
			list.addMouseMotionListener(listener);
			
			getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
			// framePlace is static, so only the first frame starts at the default spot, left edge
			// at mid-screen on the top edge; later frames reuse the place saved on close.
			if(framePlace == null){
				framePlace = new Point(0,0);
				framePlace.x = (Toolkit.getDefaultToolkit().getScreenSize()).width/2;
			}
			this.setLocation(framePlace);
			

	       		 pack();
	       		 setVisible(false);
		}

	void setParents(GeoPanel p, MapFrame p1){
		geoPanel = p;
		mapFrame = p1;
	}

	public void setFramePlace() {
		framePlace = getLocation();
	}

	//Remove generator from image
	void removeItem(Layer theGenerator){
		if(layerMap.containsKey(theGenerator.getName())){
			layerMap.remove(theGenerator.getName());
			// removeElement drops only the first list row with that name.
			listModel.removeElement(theGenerator.getName());
			createOrderedList();
		}
	}

	//Add generator to be included in image
	void includeItem(Layer theGenerator){
		layerMap.put(theGenerator.getName(), theGenerator);
		listModel.addElement(theGenerator.getName());
		createOrderedList();
	}

	void createOrderedList(){
		layerList.clear();
		// Each row is looked up by name, so layerList follows the on-screen order and the top row
		// is drawn first.
		for(int i=0; i<listModel.getSize();i++){
			layerList.add(layerMap.get(listModel.elementAt(i)));
		}
	}

	void drawSelectedList(GeoPanel myPanel){
		ListIterator iter = layerList.listIterator();
		Layer layer;
		while(iter.hasNext()){
			layer = (Layer)iter.next();
			layer.displayLayer(myPanel);
		}
	}

    	static class ListMouseListener extends MouseInputAdapter {

		ListMouseListener(LayerListFrame parent) {
			this.parent = parent;
			this.selected = -1;
		}

		public void mousePressed(MouseEvent e) {
			if (!parent.list.isEnabled())
			return;

			if (!parent.list.hasFocus()) {
			parent.list.requestFocus();
			}

			int index = parent.list.locationToIndex(e.getPoint());    
			if (index != -1) {
				// The selection is marked as changing until mouseReleased clears the flag.
				parent.list.setValueIsAdjusting(true);
				parent.list.setSelectionInterval(index, index); 
				this.selected = index;		
			}
		}

        	public void mouseReleased(MouseEvent e) {
			parent.list.setValueIsAdjusting(false);

			this.selected = -1;
			// The new order reaches layerList only here, not during the drag.
			parent.createOrderedList();

			parent.geoPanel.display();
			parent.mapFrame.repaint();
		}

		public void mouseDragged(MouseEvent e) {
			if (!parent.list.isEnabled()) {
				return;
			}
			// selected stays -1 when the press missed every row, so such a drag moves nothing.
			if(selected == -1) return;

			int index = parent.list.locationToIndex(e.getPoint());
			if (index != -1) {
				if(index == selected) {
					return;
				}
			
				Rectangle r = parent.list.getCellBounds(index, index);
				if (r != null) {
					parent.list.scrollRectToVisible(r);
				}
				
				DefaultListModel listModel = (DefaultListModel)parent.list.getModel();
				Object o = listModel.getElementAt(selected);
				// Remove then insert moves the item: with rows A, B, C, dragging row 0 onto row 2
				// gives B, C, A.
				listModel.remove(selected);
				listModel.insertElementAt(o, index);

				parent.list.setSelectionInterval(index, index);				
				
				this.selected = index;
			}
        	}
	
		private final LayerListFrame parent;
		private int selected;
	}
	private final ArrayList layerList = new ArrayList(20);
	private Map layerMap;

	private JList list;
	private DefaultListModel listModel;

	private GeoPanel geoPanel; //Needs to know to display when order changes
	private MapFrame mapFrame;

    private static Point framePlace = null;
}
