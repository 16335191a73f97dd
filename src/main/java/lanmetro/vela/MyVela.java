/*
 * Renders a candle scene with libGDX particle effects: a full-screen candle image, a flame effect
 * while the candle is lit, and smoke, a background effect and a small flame under the finger once
 * it is out. Each frame polls the "apagar" preference to put the flame out, counts frames touched
 * on a small area near the screen centre to relight it, and turns every effect's emission angle
 * from accelerometer readings. The llamaEstado flag carries the lit or unlit state between these
 * steps and decides which effects are drawn.
 */
package lanmetro.vela;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * Draws a candle with particle effects. The flame goes out through the "apagar" preference and
 * relights after touches on the wick at the centre of the screen.
 */
public class MyVela extends ApplicationAdapter implements InputProcessor,ApplicationListener  {

	// efectos
	ParticleEffect fondo,humo,pe,llamita;
	SpriteBatch batch;
	private Texture particleImage;
	private Texture velitaImage;
	private Texture confetiImage;
	private Sprite sprite;
	private OrthographicCamera camera;
	private Texture texture;
	AudioRecorder recorder;	
	private long lastDropTime;
	private Array<Rectangle> confetis;
	private Preferences prefs;
	/**
	 * True while the candle is lit; it starts lit, is cleared by apagamosVelaAnimacion and is set
	 * again only by the relight touch in render.
	 */
	private boolean llamaEstado=true;
	/**
	 * Set by touchDown only while the flame is out and cleared by any touchUp, so the small flame
	 * shows only while a finger is down.
	 */
	private boolean mostrarLlamita=false;
	private Array<ParticleEmitter> emitters;
	private int emitterIndex;
	private Mesh mesh;
	private boolean loadOneTime=false;
    private int particleCount = 10;
	
    int screenWidth;
    int screenHeight;
    private Prefs preferencias;
	
	/**
	 * Hit box of the latest touch, 64 by 64 and centred on it in camera coordinates; its corner
	 * also places the small flame.
	 */
	private Rectangle toque;
    private Rectangle velita;
	private TextureRegion velitaR;
	private TextureRegion velitaL;
	 
	
	public void MyGame () {
		   
	}
	
    @Override
    public void create() {

        // Same name as the SharedPreferences file that Settings writes "apagar" to; on Android,
        // libGDX preferences are backed by SharedPreferences of that name.
        prefs = Gdx.app.getPreferences("prefs");

        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
        
        System.out.println("alto"+screenHeight);
        System.out.println("ancho"+screenWidth);
        
    	pe = new ParticleEffect();
		pe.load(Gdx.files.internal("vela.super"), Gdx.files.internal(""));
		pe.setPosition(0,0);

		// Only height is tested: a 1280-pixel-high display gets a 3x flame, while a 1920 by 1080
		// landscape display gets 2x.
		if(screenHeight >= 1280 ) {
            pe.scaleEffect(3.0F);
        } else {
            pe.scaleEffect(2.0F);
        }

        pe.start();
		
		humo = new ParticleEffect();
		humo.load(Gdx.files.internal("humo.up"), Gdx.files.internal(""));
		humo.setPosition(0, 0);
		humo.start();
		
		fondo = new ParticleEffect();
		fondo.load(Gdx.files.internal("fondo"), Gdx.files.internal(""));
		fondo.setPosition(0, 0);
		fondo.start();
		
		texture = new Texture(Gdx.files.internal("vela.png"));
        sprite = new Sprite(texture);

        // Under the centred camera origin the screen spans -w/2 to w/2 and -h/2 to h/2, so this
        // corner and size make the image fill the screen, and effects placed at (0,0) sit at its
        // centre.
        sprite.setPosition(-screenWidth/2, -screenHeight/2);


        sprite.setSize(screenWidth, screenHeight);
        
        llamita = new ParticleEffect();
		llamita.load(Gdx.files.internal("vela.real"), Gdx.files.internal(""));
		llamita.start();
		
		particleImage = new Texture(Gdx.files.internal("particle.png"));
		
		velitaImage = new Texture(Gdx.files.internal("velita.png"));
		
		// definimos el cuadrado del toque
		toque = new Rectangle();
		toque.x = 0;
		toque.y = 0;
		toque.width = 64;
		toque.height = 64;
		
		camera = new OrthographicCamera(screenWidth, screenHeight);

        // Never applied by an update, so one world unit is one pixel with origin at the screen's
        // centre, and unproject gives pixel coordinates from the centre with y up.
        camera.position.set(screenWidth*.5f, screenHeight*.5f, 0);
        
		batch = new SpriteBatch();
		
		
    }
    
    @Override
    public void resize(int width, int height) {
    }
    
    @Override
    public void dispose() {
        // Effects are disposed along with the textures, since each effect loaded its own particle
        // images.
        batch.dispose();
        texture.dispose();
        particleImage.dispose();
        velitaImage.dispose();
        pe.dispose();
        humo.dispose();
        fondo.dispose();
        llamita.dispose();
    }
    
    /**
     * Counts render frames with a touch inside the relight area, not separate taps, and is not
     * reset when the finger lifts; it cycles through five values.
     */
    int pulsacion=0;
    
    
    
    @Override
    public void render() {
	        
    	 Gdx.gl.glClearColor(0, 0, 0, 1);
         Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);           
  	      	 	 
    	 // Every effect advances each frame even when it is not drawn, so hidden effects keep
    	 // their timers running.
    	 humo.update(Gdx.graphics.getDeltaTime());
    	 pe.update(Gdx.graphics.getDeltaTime());
    	 llamita.update(Gdx.graphics.getDeltaTime());
    	 
         batch.setProjectionMatrix(camera.combined);
    	 
    	 fondo.update(Gdx.graphics.getDeltaTime());
         batch.begin();
		 
         // Polled inside the batch so that a pending switch-off request changes llamaEstado before
         // this frame decides what to draw.
         vemosEstadoVELA();
	    	
	   	 // Draw order sets layering: background behind the candle image, then the flame, and after
	   	 // that the smoke and small flame on top.
	   	 if (llamaEstado==false){
	   		 	fondo.draw(batch);
	    	}
	   	 
	   	 sprite.draw(batch);
	   	 
	     final float accelX = Gdx.input.getAccelerometerX();
	     final float accelY = Gdx.input.getAccelerometerY();
	     final float accelZ = Gdx.input.getAccelerometerZ();
	     
    	 if(llamaEstado==true){
	    	 		
	    	 
	    		 // Re-set every lit frame because setDuration zeroes each emitter's duration
	    		 // timer, so the smoke's 3500 ms and the background's 6500 ms only start counting
	    		 // once the flame goes out.
	    		 humo.setDuration(3500);
	    		 fondo.setDuration(6500);
	    		 pe.draw(batch);
	    		
	    	} 
	    	
	     if(Gdx.input.isTouched()) {
	       	     	 // Screen pixels with y down become camera coordinates centred on the screen
	       	     	 // with y up.
	       	     	 Vector3 touchPos = new Vector3();
	       	     	 touchPos.set(Gdx.input.getX(),  Gdx.input.getY(),  0);
	       	     	 camera.unproject(touchPos);
	             	 toque.x = touchPos.x - toque.width / 2;
	             	 toque.y = touchPos.y - toque.height / 2;
	   	    		// Because toque is offset by half its 64-pixel size, these bounds accept
	   	    		// touches from 2 to 62 pixels right of and above the centre; a touch at (40,
	   	    		// 10) gives toque (8, -22) and counts.
	   	    		if(toque.x<30 && toque.x> -30){
	   	    			if(toque.y>-30 && toque.y< 30){
	   	  	    			pulsacion++;
	   	  	    			// Qualifying frames run 1, 2 (relight if out), 3, 4, then 5 resets to
	   	  	    			// 0, so a held touch meets the relight check once every five frames.
	   	  	    			if(pulsacion==2){
	   	  	    				if(llamaEstado==false){
	   	  		    				pe.reset();
	   	  		    				// A very long duration keeps the relit flame emitting until
	   	  		    				// the next switch-off shortens it to 500 ms.
	   	  		    				pe.setDuration(999999999);
	   	  		    				System.out.println("enciendo");
	   	  		    				llamaEstado=true;
	   	  	    				}
	   	  	    				
	   	  	    			} else if(pulsacion>4) {
	   	  	    				pulsacion=0;
	   	  	    			}
	   	    			
	   	    			}
	   	    		}
	 
	    	     } 
	    	 
	    	 if(llamaEstado==false){
	    	     	 humo.draw(batch);
	    	     	 
	    	     		if(mostrarLlamita){
	    		    		 // Offsets from the hit box corner put the small flame 12 pixels left
	    		    		 // of and 13 above the touch point.
	    		    		 llamita.setPosition(toque.x+20, toque.y+45);
	    		    		 llamita.draw(batch);
	    		    	 } 		    		 
	    		}
	    	     		 
    	     			 

    	    
	    	 // A fresh InputAdapter is installed every frame; the current one receives touches and
	    	 // shares mostrarLlamita and llamaEstado with this loop.
	    	 Gdx.input.setInputProcessor(new InputAdapter() {
	    		 
	 		@Override
	 		public boolean touchDown(int x, int y, int pointer, int button) {

	 			if(llamaEstado==false){
	 				mostrarLlamita=true;
	 			}
	 				
	 			return true;
	 	 	}
	 		
	 		
	 		@Override
	 		public boolean touchUp (int x, int y, int pointer, int button){
	 			mostrarLlamita=false;
	 			return true;
	 		}
	 	
	 	 });
		 
		 
		 // A Z reading between 9 and 12 means gravity lies mostly along the screen normal with the
		 // device nearly flat, so the effects point straight up; otherwise they follow the tilt.
		 // The angles are set after drawing and so take effect on the next frame.
		 if(accelZ<12 && accelZ>9){
				rotateEffect(humo, accelX,accelY,"center");
				rotateEffect(pe, accelX,accelY,"center");
				rotateEffect(llamita, accelX,accelY,"center");
		  } else {	
			rotateEffect(humo, accelX,accelY,"rotate");
			rotateEffect(pe, accelX,accelY,"rotate");
			rotateEffect(llamita, accelX,accelY,"rotate");
		  }
		 
         batch.end();
         
    	 // Zeroes the smoke's duration once it has finished; the lit branch sets it back to 3500
    	 // ms.
    	 if (humo.isComplete()) {
    		 humo.setDuration(0);
         }    
           
    }

    @SuppressWarnings("unused")
	private void spawnConfeti () {
    	Rectangle confeti = new Rectangle();
    	confeti.x = MathUtils.random(-screenWidth/2, screenWidth/2);
    	confeti.y = screenHeight;
    	confeti.width = 24;
    	confeti.height = 24;
    	confetis.add(confeti);
    	lastDropTime = TimeUtils.nanoTime();
  	}
    
    public void apagamosVelaAnimacion(){
    	// Emission continues for 500 ms from now and then stops, so the flame's particles die out;
    	// the small flame is hidden as well.
    	pe.setDuration(500);
    	mostrarLlamita=false;
    	if(llamaEstado==true){
    		 System.out.println("apago");
    		llamaEstado=false;
    	}
    }
    
    public void vemosEstadoVELA(){
        // The flag is cleared and flushed right after use, so one request puts the flame out once;
        // a missing key reads as false.
        if(prefs.getBoolean("apagar")) {
          	apagamosVelaAnimacion();
            prefs.putBoolean("apagar",false);
            prefs.flush();   
        }       
    }

    /**
     * Sets every emitter's emission angle from accelerometer X and Y; the parameter pe hides the
     * field, so the effect passed in is the one changed. With "rotate", atan2(y-1, x-1) is used,
     * so x=1 and y=10 give 90 degrees. "center" always gives atan2(7, 0), which is 90 degrees,
     * straight up. Any other string leaves 0 degrees. The high range spans 30 degrees on either
     * side and the low value is the angle itself.
     */
    public void rotateEffect(ParticleEffect pe, float x, float y, String direccion){
  		float radians = 0;
     
  		if(direccion.contains("rotate")){
  			radians = MathUtils.atan2((y-1f), (x-1f));
  		}
  		
  		if(direccion.contains("center")){
  			radians = MathUtils.atan2(7f, 0f);
  		}
  		
  		float angle = radians*(MathUtils.radiansToDegrees);

  		Array<ParticleEmitter> emitters = pe.getEmitters();
  		
  		for(int i = 0; i < emitters.size; i++){
  	        ParticleEmitter.ScaledNumericValue val = emitters.get(i).getAngle(); 
  	        
  	        val.setHigh(angle+30, angle-30);
  	        val.setLow(angle);

      }
  		 
  	 }
      

	/**
	 * These InputProcessor methods all return false and leave events unhandled; render's
	 * InputAdapter does the touch handling.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
	
}
