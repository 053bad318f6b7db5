/**
 * Named filter-tree node, prepared against the attribute lists, that then tests rows.
 */
abstract class FilterNode {

   boolean succeedPrepareUse;
   String myName;
   
   
   String getName() { return myName; }
   
   abstract boolean accepts(Object obj[]);          
   abstract boolean prepareUse(String list_atts[], int list_types[]);

}
