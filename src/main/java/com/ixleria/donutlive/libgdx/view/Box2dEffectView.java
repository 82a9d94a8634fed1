/*
 * Runs a libGDX application that drops star sprites through a Box2D world and draws them each
 * frame. create loads seven star textures into sprites, builds a camera measured in meters, makes
 * a world with gravity and a closed six-edge border, and hands the world to Box2dSenserLogic.
 * addball spawns a dynamic circle body tagged with a StarInfo whose color picks the sprite. The
 * first body starts the sensor listener, and removing the last one stops it. render steps the
 * world and draws every body while drawing is enabled, or destroys all bodies when it is not. The
 * body list and world are accessed under a lock on the class object.
 */
package com.ixleria.donutlive.libgdx.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.ixleria.donutlive.libgdx.beans.Box2dConstant;
import com.ixleria.donutlive.libgdx.beans.StarInfo;
import com.ixleria.donutlive.libgdx.tools.Transform;
import com.ixleria.donutlive.util.Debug;

import java.util.ArrayList;
import java.util.List;

public class Box2dEffectView implements ApplicationListener {


    private static final String TAG = "Box2dEffectView";
    private World world;
    private SpriteBatch m_spriteBatch;
    private OrthographicCamera camera;
    private Box2DDebugRenderer m_debugRenderer;


    /**
     * Live star bodies in creation order, so index 0 is always the oldest; whether the list is
     * empty decides when the sensor listener starts and stops.
     */
    private List<Body> m_ballBodys = new ArrayList<Body>();

    /**
     * Pixels per Box2D meter: 30 pixels map to one meter, so a 1080-pixel-wide screen gives a
     * 36-meter-wide viewport.
     */
    private static final float PXTM = 30;//PIXEL TO METEXT

    private int width;
    private int height;
    private boolean m_isDebugRenderer;
    /**
     * When false, addball refuses new stars and the next render destroys every existing body.
     */
    private boolean m_candraw = true;
    private Context m_context;
    private Box2dSenserLogic m_box2dSenserLogic;


    public Box2dEffectView(Context context) {
        m_context = context;


    }

    /**
     * Only valid after create, since the sensor logic is built there and is null before it.
     */
    public void release() {
        m_box2dSenserLogic.release();
    }

    @Override
    public void create() {
        float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();

        // Each texture load is attempted twice; a second failure is ignored.
        try {
            starTextures[0] = new Texture(Gdx.files.internal("home_star0.png"));
        } catch (Exception e) {
            try {
                starTextures[0] = new Texture(Gdx.files.internal("home_star0.png"));
            } catch (Exception e1) {
            }
        }

        try {
            starTextures[1] = new Texture(Gdx.files.internal("home_star1.png"));
        } catch (Exception e) {
            try {
                starTextures[1] = new Texture(Gdx.files.internal("home_star1.png"));
            } catch (Exception e1) {
            }
        }
        try {
            starTextures[2] = new Texture(Gdx.files.internal("home_star2.png"));
        } catch (Exception e) {
            try {
                starTextures[2] = new Texture(Gdx.files.internal("home_star2.png"));
            } catch (Exception e1) {
            }
        }
        try {
            starTextures[3] = new Texture(Gdx.files.internal("home_star3.png"));
        } catch (Exception e) {
            try {
                starTextures[3] = new Texture(Gdx.files.internal("home_star3.png"));
            } catch (Exception e1) {
            }
        }
        try {
            starTextures[4] = new Texture(Gdx.files.internal("home_star4.png"));
        } catch (Exception e) {
            try {
                starTextures[4] = new Texture(Gdx.files.internal("home_star4.png"));
            } catch (Exception e1) {
            }
        }
        try {
            starTextures[5] = new Texture(Gdx.files.internal("home_star5.png"));
        } catch (Exception e) {
            try {
                starTextures[5] = new Texture(Gdx.files.internal("home_star5.png"));
            } catch (Exception e1) {
            }
        }
        try {
            starTextures[6] = new Texture(Gdx.files.internal("home_star6.png"));
        } catch (Exception e) {
            try {
                starTextures[6] = new Texture(Gdx.files.internal("home_star6.png"));
            } catch (Exception e1) {
            }
        }

        // Each sprite gets a full-size region and a centered origin, so setRotation spins the star
        // about its middle; the array index is the color value stored in StarInfo.
        for (int i = 0; i < starTextures.length; i++) {
            TextureRegion textureRegion = new TextureRegion(starTextures[i]);
            textureRegion.setRegion(0, 0, starTextures[i].getWidth(), starTextures[i].getHeight());
            sprites[i] = new Sprite();
            sprites[i].setRegion(textureRegion);
            sprites[i].setSize(starTextures[i].getWidth(), starTextures[i].getHeight());
            sprites[i].setOrigin(starTextures[i].getWidth() / 2.0f, starTextures[i].getHeight() / 2.0f);
            sprites[i].setPosition(0, 0);

        }

        // The viewport is sized in meters, e.g. 1080x1920 pixels gives 36x64 meters; addBorder
        // reads these sizes, so the camera must exist before it runs.
        float cameraWidth = w / PXTM;
        float cameraHeight = h / PXTM;

        camera = new OrthographicCamera(cameraWidth, cameraHeight);


        m_debugRenderer = new Box2DDebugRenderer();

        m_spriteBatch = new SpriteBatch();


        // Gravity is 40 m/s² downward; the false flag turns off body sleeping, so resting stars
        // keep being simulated.
        world = new World(new Vector2(0, -40), false);

        addBorder();

        // The sensor logic stays null until here; setIsPortrait checks for that in case resize
        // arrives earlier.
        m_box2dSenserLogic = new Box2dSenserLogic(world, m_context);


    }

    public World getWorld() {
        return world;
    }

    @Override
    public void dispose() {
        // Slots whose load failed are null and are skipped.
        for (int i = 0; i < starTextures.length; i++) {
            if (starTextures[i] != null) {
                starTextures[i].dispose();
            }
        }
        m_spriteBatch.dispose();
        m_debugRenderer.dispose();
        // Disposed under the same class lock used for stepping and for adding or removing bodies.
        synchronized (Box2dEffectView.class) {
            world.dispose();
        }
    }

    /**
     * Turning drawing off takes effect on the next render, which clears all bodies.
     */
    public void setCanDraw(boolean candraw) {
        m_candraw = candraw;
        if (!m_candraw) {
        }
    }

    /**
     * Seven slots indexed by the color passed to addball, so the color must be 0 to 6.
     */
    Texture[] starTextures = new Texture[7];
    Sprite[] sprites = new Sprite[7];

    @Override
    public void render() {
        // Clears to fully transparent black each frame.
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


        // The world is stepped only while bodies exist, using the real frame time with 6 velocity
        // and 2 position iterations.
        synchronized (Box2dEffectView.class) {
            if (!m_candraw) {
                _destoryAll();
            } else if (m_ballBodys.size() != 0) {
                float deltatm = Gdx.app.getGraphics().getDeltaTime();
                world.step(deltatm, 6, 2);
                _ballUpdatasLogic(deltatm);

            }
            return;
        }

    }

    /**
     * Stores the size and pushes the current orientation to the sensor logic.
     */
    @Override
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        Configuration mConfiguration = m_context.getResources().getConfiguration();
        setIsPortrait(mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void pause() {
        Log.e(TAG, "pause=====");
    }

    @Override
    public void resume() {
        Log.e(TAG, "resume=====");

    }

    private void setIsPortrait(boolean isPortrait) {
        if (m_box2dSenserLogic != null) {
            m_box2dSenserLogic.setIsPortrait(isPortrait);
        }
    }

    /**
     * Returns false without creating a body when drawing is disabled, otherwise true.
     */
    public boolean addball(boolean isleft, int color) {
        if (!m_candraw) {
            Debug.e("Libgdx=====addBall return");
            return false;
        }


        // Removes at most one oldest body per call, before the new one is added. With a limit of
        // 80, a list of 81 drops to 80 and grows back to 81, so the size settles at 81.
        _totalLimitsLogic();


        synchronized (Box2dEffectView.class) {

            BodyDef BallBodydef = new BodyDef();
            BallBodydef.type = BodyDef.BodyType.DynamicBody;
            // Horizontal speed is 0 to 2 m/s and is negated for right-side stars; vertical speed
            // is -3 to -6 m/s. For example, a random value of 0.5 gives x = 1.0 and y = -4.5.
            float thrownXRandom = (float) Math.random() * 2.0f;
            float thrownYRandom = -((float) Math.random() * 3.0f + 3.0f);
            if (isleft) {
                BallBodydef.linearVelocity.set(thrownXRandom, thrownYRandom);
            } else {
                BallBodydef.linearVelocity.set(-thrownXRandom, thrownYRandom);

            }
            // Every star spawns at the world origin.
            BallBodydef.position.set(new Vector2(0, 0));
            Body BallBody = world.createBody(BallBodydef);

            // The StarInfo user data carries the color index that _ballUpdatasLogic uses to pick
            // the sprite.
            StarInfo starInfo = new StarInfo();
            starInfo.setColor(color);
            BallBody.setUserData(starInfo);

            BallBody.setFixedRotation(false);
            CircleShape shape = new CircleShape();
            // A radius of 0.25 m is 7.5 pixels at PXTM 30.
            shape.setRadius(0.25f);
            FixtureDef BallFixtureDef = new FixtureDef();
            BallFixtureDef.shape = shape;
            BallFixtureDef.density = 1.5f;
            BallFixtureDef.friction = 0.1f;
            BallFixtureDef.restitution = 0.5f;

            BallBody.createFixture(BallFixtureDef);
            // createFixture copies the shape, so the native shape can be freed right away.
            shape.dispose();
            m_ballBodys.add(BallBody);
            // The first star starts the sensor listener; destoryBody stops it when the list
            // empties.
            if (m_ballBodys.size() == 1) {
                m_box2dSenserLogic.startListener();
            }
        }
        return true;
    }

    // Closed loop of static edges outlining the container the stars fall into
    private void addBorder() {

        // Vertices are fractions of a 216x210 grid scaled to the viewport, e.g. -58/216 of a 36 m
        // width is about -9.67 m. The outline narrows at the top (±58) and is widest at y = -64.
        Vector2[] vertices = {
                new Vector2(-58 * camera.viewportWidth / 216, 68 * camera.viewportHeight / 210), new Vector2(-100 * camera.viewportWidth / 216, -64 * camera.viewportHeight / 210), new Vector2(-75 * camera.viewportWidth / 216, -100 * camera.viewportHeight / 210),
                new Vector2(75 * camera.viewportWidth / 216, -100 * camera.viewportHeight / 210), new Vector2(100 * camera.viewportWidth / 216, -64 * camera.viewportHeight / 210), new Vector2(58 * camera.viewportWidth / 216, 68 * camera.viewportHeight / 210)};
        // Each edge joins vertex i to i+1, and the last wraps back to vertex 0 to close the loop.
        for (int i = 0; i < vertices.length; i++) {

            BodyDef wallBodyDef = new BodyDef();
            wallBodyDef.position.set(new Vector2(0, 0));
            Body wallBody = world.createBody(wallBodyDef);

            EdgeShape shape = new EdgeShape();
            if (i == vertices.length - 1) {
                shape.set(vertices[i], vertices[0]);
            } else {
                shape.set(vertices[i], vertices[i + 1]);
            }
            // Bodies use the default static type, so the density argument does not affect motion.
            wallBody.createFixture(shape, 0.5f);
            shape.dispose();
        }

    }

    /**
     * setAsBox takes half sizes: the box spans twice the viewport width and is 2/30 m thick,
     * centered on the bottom edge.
     */
    private void addground() {
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.position.set(new Vector2(0, -camera.viewportHeight / 2f));
        Body groundBody = world.createBody(groundBodyDef);
        PolygonShape groundBox = new PolygonShape();
        groundBox.setAsBox(camera.viewportWidth, 1f / 30f);
        groundBody.createFixture(groundBox, 0.5f);

        groundBox.dispose();
    }

    /**
     * The box is 2/30 m wide and twice the viewport height, centered on the left edge.
     */
    private void addleftwall() {
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.position.set(new Vector2(-camera.viewportWidth / 2f, 0));
        Body groundBody = world.createBody(groundBodyDef);
        PolygonShape groundBox = new PolygonShape();
        groundBox.setAsBox(1f / 30f, camera.viewportHeight);
        groundBody.createFixture(groundBox, 0.5f);
        groundBox.dispose();
    }

    /**
     * Mirrors addleftwall on the right edge.
     */
    private void addrighttwall() {
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.position.set(new Vector2(camera.viewportWidth / 2f, 0));
        Body groundBody = world.createBody(groundBodyDef);
        PolygonShape groundBox = new PolygonShape();
        groundBox.setAsBox(1f / 30f, camera.viewportHeight);
        groundBody.createFixture(groundBox, 0.5f);
        groundBox.dispose();
    }

    private void _totalLimitsLogic() {
        synchronized (Box2dEffectView.class) {
            if (m_ballBodys.size() > Box2dConstant.MaxStarCounter) {
                destoryBody(0);
            }
        }
    }

    private void _destoryAll() {
        synchronized (Box2dEffectView.class) {
            // The i-- and i++ leave i at 0, so each pass removes the current head until the list
            // is empty; the last removal stops the listener.
            for (int i = 0; m_ballBodys.size() > 0; i--, i++) {
                destoryBody(i);
            }
        }
    }

    /**
     * Called from render inside the class lock, after the world step.
     */
    private void _ballUpdatasLogic(float deltatm) {


        for (int i = 0; i < m_ballBodys.size(); i++) {
            Body bd = m_ballBodys.get(i);
            StarInfo ballInfo = (StarInfo) bd.getUserData();
            // With alphascale at 1, the position offset reduces to 60/4 = 15 pixels on each axis.
            float alphascale = 1.0f;
            ballInfo.getRuntimes();
            ballInfo.setAngle(bd.getAngle());

            Vector2 transformVect = Transform.mtp(bd.getPosition().x + 1, bd.getPosition().y + 1, new Vector2(2, 2), PXTM);

            m_spriteBatch.begin();
            // All stars of one color share a single Sprite, so scale, position and rotation are
            // reset before each draw.
            sprites[ballInfo.getColor()].setScale(0.5f);
            sprites[ballInfo.getColor()].setPosition(transformVect.x + (1 - alphascale) * PXTM + 60 * alphascale / 4, transformVect.y + (1 - alphascale) * PXTM + 60 * alphascale / 4);
            // 57.2957795 converts the body angle from radians to degrees.
            sprites[ballInfo.getColor()].setRotation(57.2957795f * bd.getAngle());

            sprites[ballInfo.getColor()].draw(m_spriteBatch);

            m_spriteBatch.end();


        }
    }


    /**
     * Lowers the stored alpha scale by 0.02 per call. When the result reaches 0 or below it
     * returns 0 without storing it, so 0.01 returns 0 and 0.01 stays stored.
     */
    private float hidesmallBody(int indexofbodys) {
        StarInfo ballInfo = (StarInfo) m_ballBodys.get(indexofbodys).getUserData();
        float als = ballInfo.getAplhascale() - 0.02f;
        if (als <= 0.0f) {
            als = 0.0f;

        } else {
            ballInfo.setAplhascale(als);
        }

        return als;

    }


    /**
     * Callers hold the class lock; the body leaves the list before the world destroys it.
     */
    private void destoryBody(int indexofbodys) {
        Body body = m_ballBodys.remove(indexofbodys);
        world.destroyBody(body);

        if (m_ballBodys.size() == 0) {
            m_box2dSenserLogic.stopListener();
        }

    }

    /**
     * Only stores the flag.
     */
    public void openDebugRenderer(boolean debugRenderer) {
        m_isDebugRenderer = debugRenderer;

    }

}
