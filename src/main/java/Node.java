//*****************************class Node**************************************************
class Node{
  /**
   * A singly linked cell used by ObjectList; next==null marks the tail.
   */
  Object value;     // value of this node
  Node next;        // pointer to next node

  Node(Object o){   // constructor
    value=o;        // declare value
    next=null;      // set next pointer to null
  } // end constructor
} // end class Node
//********************************** end class Node ***************************************
