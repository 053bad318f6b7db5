// *****************************class ObjectList*********************************************
class ObjectList{
  /**
   * countitens must always equal the number of nodes reachable from first.
   */
  public Node first;         // pointer to first item
  public Node current;       // pointer to current item
  int countitens=0;          // number of items in the list -- utilised by size()

  ObjectList(){  // constructor
    first=null;  // initialise objects
    current=null;
  } // end constructor

  /**
   * Walks from current to the tail, so appends cost up to the list length. A null current, left
   * after next() passed the end, restarts from first.
   */
  void add(Object o){   // append new object at the end of the list, current is left on the former last item
    Node newItem=new Node(o);
    if(first!=null){
      if(current==null) current=first; // iteration ran past the end
      while(current.next!=null){ // get pointer to the last item
        current=current.next;
      }
      current.next=newItem; // append new item at tail end
      countitens++;
    }
    else { // first item added to list
      first=newItem;
      current=newItem;
      countitens++;
    }
  } // end add()

  /**
   * Matching is by reference (==), not equals(), and only the first match is removed. current
   * moves to the predecessor, or to the new first.
   */
  boolean remove(Object ptr){ // delete object ptr from the list
    Node auxPrev, auxPos;
    if(first==null || ptr==null) return false; // empty list or null Object
    if(ptr==first.value){              // object at first position of the list
      first=first.next;                //set first to next
      current=first;
    }
    else {                             // object is somewhere in the list
      auxPrev=first;
      auxPos=first.next;
      if(auxPos==null) return false; // single item, which is not the object
      while( auxPos.value!=ptr && auxPos.next!=null ){
        auxPrev=auxPos; auxPos=auxPos.next;
      }
      if(auxPos.value!=ptr) return false; // item not in list
      else {
        auxPrev.next=auxPos.next; // remove object from list
        current=auxPrev; // set current before the (deleted) current item
      }
    }
    countitens--; // reduce counter of elements in list
    return true;  // succefull deletion of the object
  } // end remove()

  void start(){ // reset pointer of current
    current=first;
  } // end start()

  Object first(){ // get pointer to the first item, and reset current to first
    current=first;
    if(countitens>0) return current.value;
    else return null; // empty list
  } // end first()

  /**
   * Returns null at the end; calling again after that throws NullPointerException because current
   * is then null.
   */
  Object next(){ // go to next and return the reference to the object
    current=current.next;
    if(current==null)
      return null; // item not in list, last indicator
    else
      return current.value;
  } // end next()

  /**
   * Walks countitens-1 links from first; the list must not be empty.
   */
  Object last(){
    int i;
    if(countitens==1){
      current=first; return current.value;
    }
    else {
      current=first;
      for(i=0;i<countitens-1;i++)
        current=current.next;  // step to the last item
      return current.value;
    }
  } //end last()

  /**
   * Only drops the references; the nodes are not touched.
   */
  void clear(){ // delete all items from list
    first=null; current=null; countitens=0;
  } // end clear()

  Object getItem(){ // get pointer to item at current position, do not alter current
    if(current!=null) return current.value;
    else return null; // no more items in list
  } // end getItem()

  /**
   * Zero-based. Any index outside 0..size()-1 returns null.
   */
  Object getItem(int index){ // get item at position index, current is moved there
    int n;
    start();  // reset to first element in list
    for(n=0;n<countitens;n++) { // move through list
      if(n==index) return current.value; // item reached and returned
      else current=current.next; // try next item
    }
    return null; // item not in list
  } // end getItem()

  public int size() {return countitens;}  // returns number of items in list
} // end class ObjectList
//*********************************end class ObjectList*********************************************
