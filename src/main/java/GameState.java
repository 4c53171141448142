/**
 * A game-loop state: enter runs on each switch, update on each loop pass.
 */
public abstract class GameState {
  private final GameThread owner;

  public GameState(GameThread owner) {
    this.owner = owner;
  }

  public abstract void enter(GameThread thread);

  public abstract void update(GameThread thread);
}
