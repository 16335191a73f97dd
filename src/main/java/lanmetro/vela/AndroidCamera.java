/*
 * Orthographic camera sized to the given viewport, with its position moved to the viewport's
 * centre.
 */
package lanmetro.vela;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class AndroidCamera extends OrthographicCamera {

	public AndroidCamera(int anchura, int altura){
		super(anchura, altura);
		this.position.x=anchura/2;
		this.position.y=altura/2;
	
	}
		
}
