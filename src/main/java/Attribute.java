/**
 * Holds an attribute's name, size and type code, set once by the constructor and read through
 * accessors.
 */
class Attribute {

  // Properties
  String Aname;
  int Asize;
  int Atype;

  // Access
  String name() {return Aname;}
  int size() { return Asize;}
  int type() {return Atype;}

  // Constructor
  Attribute(String name, int size, int type) {
    Aname = name;
    Asize = size;
    Atype = type;
  }

}
