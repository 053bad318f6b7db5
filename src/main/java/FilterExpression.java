// represents intermediary points of the tree

class FilterExpression extends FilterNode {

   FilterNode leftNode, rightNode;
   String subExprName1, subExprName2;
   /**
    * True only for the type word "and"; it picks between AND and OR in accepts.
    */
   boolean andNode; 

   FilterExpression(String name, String type, String arg1, String arg2) {
      myName = name;
      subExprName1 = arg1;
      subExprName2 = arg2;
      // "and" in any case, as GeoData accepts it, is AND; any other type is treated as OR.
      andNode = type.equalsIgnoreCase("and")? true : false;
   }

   // ------------------------------------------------------------------------
   
   boolean connect(FilterNode fn) {

      // FilterExpression does not override equals, so this refuses to attach the very same node to
      // itself.
      if (equals(fn)) 
         return false;      

      // The first name is tested before the second, so when both names match, only leftNode is
      // set.
      if (subExprName1.equals(fn.getName())) {
         leftNode = fn;
         return true;
      }

      if (subExprName2.equals(fn.getName())) {
         rightNode = fn;
         return true;
      }
      
      // When neither name matches, the search goes down into already attached child expressions,
      // so a deep tree links whatever order its nodes are found in.
      if ((leftNode != null) && (leftNode instanceof FilterExpression) && 
          ((FilterExpression) leftNode).connect(fn))
         return true; 

      if ((rightNode != null) && (rightNode instanceof FilterExpression) && 
          ((FilterExpression) rightNode).connect(fn))
         return true; 
      
      return false;  
   }

   // ------------------------------------------------------------------------
   
   boolean prepareUse(String list_atts[], int list_types[]) {
   
      // An expression with a missing child always fails to prepare.
      if (leftNode == null || rightNode == null) {
         succeedPrepareUse = false; 
         return succeedPrepareUse;
      } 
      else succeedPrepareUse = leftNode.prepareUse(list_atts, list_types) & rightNode.prepareUse(list_atts, list_types);
      return succeedPrepareUse;
   }

   // ------------------------------------------------------------------------

   boolean accepts(Object obj[]) {
      // AND needs both children present and accepting; under OR a missing child simply does not
      // accept.
      if (andNode) 
         return (leftNode != null  && leftNode.accepts(obj) && 
                 rightNode != null && rightNode.accepts(obj)); 
      else if (leftNode != null && leftNode.accepts(obj))
              return true;
      if (rightNode != null && rightNode.accepts(obj)) 
         return true;
      return false;   

   }

   // ------------------------------------------------------------------------

}
