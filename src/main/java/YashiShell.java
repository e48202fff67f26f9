/**
 * Launches count branches from (x,y), half aimed between 0.1π and 0.4π and half between 0.6π and
 * 0.9π, and draws each as a polyline whose earlier nodes are frozen. init must run before tick.
 * Each tick freezes a node on every branch once per age/9 of age until num reaches 9, colours all
 * branches from gr, and finishes once age is passed.
 */
public class YashiShell extends LightEmitter {
  final int MAX_NODE=10;
  int x,y;
  int count;
  double power;
  long age;
  long next;
  GradationMaker gr;
  int num=1;
  ChildShell2[] child;
  int cnum=0;

  public YashiShell (LightDance lightdance,int x,int y,int count,double power,long age,GradationMaker gr) {
    super(lightdance);
    this.x=x;
    this.y=y;
    this.count=count;
    this.power=power;
    this.age=age;
    this.gr=gr;
  }
  
  public void tick() {
    if (getAge()>age) {
      finish();
      return;
    }
    // periodically fix the current position of every branch as a new node
    if (getAge()>next && num<MAX_NODE-1){
      // Long division, so age 900 freezes nodes at ages 100, 200 and so on.
      next+=age/(MAX_NODE-1);
      for (int i=0; i<cnum; i++){
        child[i].addNode();
      }
      num++;
    }
    
    gr.calc(getAge());
    short r=gr.getR();
    short g=gr.getG();
    short b=gr.getB();
    double radius=gr.getRadius();
    for (int i=0; i<cnum; i++) {
      child[i].draw(r,g,b,radius);
    }
  }

  public void init() {
    child=new ChildShell2[count];
    // An odd count leaves the last slot null, but cnum only counts filled ones.
    for (int i=0; i<count/2; i++) {
      double angle=(Math.random()*0.3+0.1)*Math.PI;
      double scale=1+(Math.random()-0.5)*0.5;
      double vx=Math.cos(angle)*power*scale;
      // Negated so the branch starts upward; the +0.02 per tick in draw pulls it back down.
      double vy=-Math.sin(angle)*power*scale;
      child[cnum++]=new ChildShell2(parent,x,y,vx,vy);
    }
    for (int i=0; i<count/2; i++) {
      double angle=(Math.random()*0.3+0.6)*Math.PI;
      double scale=1+(Math.random()-0.5)*0.5;
      double vx=Math.cos(angle)*power*scale;
      double vy=-Math.sin(angle)*power*scale;
      child[cnum++]=new ChildShell2(parent,x,y,vx,vy);
    }
    next=age/(MAX_NODE-1);
  }

  class ChildShell2 extends ChildShell {
    double[] xx;
    double[] yy;
    
    public ChildShell2(LightDance parent,double x,double y,double vx,double vy){
      super(parent,x,y,vx,vy);
      xx=new double[MAX_NODE+1];
      yy=new double[MAX_NODE+1];
      xx[0]=x;
      yy[0]=y;
    }
    
    public void draw(short r, short g, short b,double radius){
      // Index num is the live tip and tracks the current position, while lower indices stay fixed.
      xx[num]=x;
      yy[num]=y;
      drawYashiLine(xx,yy,num+1,r,g,b,radius,60.0*getAge()/age,0,r,g,b,radius,1,0.85);
      oldx=(int)x;
      oldy=(int)y;
      x+=vx;
      y+=vy;
      vx*=0.98;
      vy*=0.98;
      vy+=0.02;
      // let the fixed nodes sag downward
      for (int i=0; i<num; i++) {
        yy[i]+=0.05;
      }
    }
    
    public void addNode(){
      xx[num]=x;
      yy[num]=y;
    }
  }


}
