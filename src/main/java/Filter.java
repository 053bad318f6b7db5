/*
 * Holds filters in two fixed arrays of ten slots: single equality terms added by name and value,
 * and named terms and expressions that can be joined into trees. prepareUse must run before
 * isAcceptable. It hangs each named node under an expression that refers to its name, packs the
 * remaining roots to the front, prepares them against attribute names and types, then appends the
 * single terms and empties their list. isAcceptable accepts a row when any root accepts it, or
 * accepts every row when no filter was prepared successfully. A duplicate name among named nodes
 * is refused with a warning dialog.
 */
import javax.swing.JOptionPane;

class Filter {

FilterTerm singlesList[] = new FilterTerm[10];
FilterNode list[] = new FilterNode[10];
int current, singleCounter, counter;
boolean thereIsValidFilter;

   boolean addFilterTerm(String name, String value) {
      // Single terms get no duplicate check, and an eleventh one throws
      // ArrayIndexOutOfBoundsException.
      singlesList[singleCounter++] = new FilterTerm(name, value);
      return true;
   }

   
   boolean addFilterTerm(String name, String type, String left_arg, String right_arg) {

      if (repeatedOcurrence(name)) 
         return false;

      list[counter++] = new FilterTerm(name, type, left_arg, right_arg);

      return true;   
   }

   // ------------------------------------------------------------------------

   boolean addFilterExpr(String name, String type, String left_node, String right_node) {

      if (repeatedOcurrence(name)) 
         return false;
      
      list[counter++] = new FilterExpression(name, type, left_node, right_node);
      return true;
   }

   // ------------------------------------------------------------------------
   
   boolean repeatedOcurrence(String name) {
      int j;
      
      for (j=0; j<counter; ++j) 
         if (list[j].getName().equals(name)) {
            JOptionPane.showMessageDialog(null, 
                                   "Filtros com nomes repetidos:" + name, 
                                    "SpringWeb Warning", JOptionPane.WARNING_MESSAGE);  
            return true;
         }
      return false;
   }

   // ------------------------------------------------------------------------

   boolean prepareUse(String list_atts[], int list_types[]) {
                     
      // Verifica se todos os filtros "table" estao encordoados
      int j, k;
      FilterNode fn;
      
      current=0;      
      // For example, with expression E naming T1 and T2: when current reaches T1, E.connect(T1)
      // attaches it and T1's slot is cleared, so only E stays a root.
      while (current < counter) {
          fn  = list[current];
          if (fn != null) {
              for (k=0; k<counter; ++k)
                 if (list[k] != null && list[k] instanceof FilterExpression && ((FilterExpression) list[k]).connect(fn)) { 
                    list[current] = null;
                    break;
                 }
          }
          ++current;
      }

      // Packs the non-null roots to the front; j counts the roots kept so far.
      j = 0;
      thereIsValidFilter = false;
      for (current=0; current<counter; ++current) {
          if (list[current] != null) {
              // With |= one successfully prepared root is enough to switch filtering on.
              thereIsValidFilter |= list[current].prepareUse(list_atts, list_types);             
              if (j != current) {
                  list[j++] = list[current];
                  list[current] = null;
              }
              else ++j;
          }
      }
      counter = j;
      for (current =0; current < singleCounter; ++current) {
          thereIsValidFilter |= singlesList[current].prepareUse(list_atts,list_types);
          // Single terms go after the roots, so roots and singles together must fit in ten slots.
          list[counter++] = singlesList[current];
      }
      // Clearing the count means each single term is moved into list only once.
      singleCounter = 0;
      return true;
   }

   // ------------------------------------------------------------------------   

   boolean isAcceptable(Object entityTypes[]) {
      if (!thereIsValidFilter) return true;      
      
      current = 0;
      while (current < counter) {
         if (list[current].accepts(entityTypes)) return true;
         ++current;
      }

      return false;
   }

}
