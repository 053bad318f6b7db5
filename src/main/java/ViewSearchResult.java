/*
 * Shows a search result in a scrollable table window titled with the row count. The constructor
 * builds, places and shows the frame; replaceResult later puts new rows into the same table. A
 * one-by-one row array is treated as the empty result and shown under one fixed column header.
 * Closing the window calls back the SearchFrame that opened it.
 */
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;

/** a window to show the results of a search */
 class ViewSearchResult extends JFrame {
		private static Point framePlace=null;
		JTable viewTable;
		final String[] emptyColumn={"N\u00e3o encontrou nada"};
		
		
		ViewSearchResult(Object[][] theRows, String[] theColumnNames, String RSTitle, SearchFrame theCaller){
			super(RSTitle + " : " + theRows.length);
			if ((theRows.length==1) && (theRows[0].length==1))
				viewTable=new JTable(theRows, emptyColumn);
			else		
				viewTable = new JTable(theRows, theColumnNames);
			viewTable.setPreferredScrollableViewportSize(new Dimension(600, 120));
			viewTable.setRowSelectionAllowed(true);

			//Create the scroll pane and add the table to it.
			JScrollPane scrollPane = new JScrollPane(viewTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

			//Add the scroll pane to this window.
			getContentPane().add(scrollPane, java.awt.BorderLayout.CENTER );
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
				theCaller.terminateViewSearchFrame();
				}
				});

			// framePlace is static, so only the first window starts beside the map frame, shifted
			// right by its width; later windows use the last value set through setFramePlace.
			if (framePlace==null) {
				framePlace=MapFrame.framePlace;
				framePlace.x+=MapFrame.frameWidth;
			}
			setLocation(framePlace);
			pack();
			setVisible(true);			

 		}

		public void setFramePlace() {
			framePlace=getLocation();
		}
		
	/**
	 * Unlike the constructor, this keeps the window's place and size as they are.
	 */
	void replaceResult(Object[][] theRows, String[] theColumnNames, String RSTitle){
		if ((theRows.length==1) && (theRows[0].length==1))
			viewTable.setModel(new DefaultTableModel(theRows, emptyColumn) );
		else		
			viewTable.setModel(new DefaultTableModel(theRows, theColumnNames) );
		setTitle(RSTitle + " : " + theRows.length);
		
	}
	    
}
